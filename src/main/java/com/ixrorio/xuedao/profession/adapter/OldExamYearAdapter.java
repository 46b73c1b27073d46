/*
 * Shows a list of year strings as rows. Position 0 always displays a fixed all-years label
 * whatever its list value is, and every other position displays its value followed by a year
 * suffix. The caller's list therefore needs a placeholder at index 0, while getItem still returns
 * the raw strings. Row text views are cached in a ViewHolder kept in the row's tag.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;

import java.util.List;

public class OldExamYearAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> year;

    public OldExamYearAdapter(Context context, List<String> year) {
        mContext = context;
        this.year = year;
    }

    @Override
    public int getCount() {
        return year.size();
    }

    @Override
    public Object getItem(int i) {
        return year.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_old_exam_year, viewGroup, false);
            mViewHolder.year = (TextView) view.findViewById(R.id.year);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Example: for the list ["x", "2016", "2015"], the rows read as the all-years label, then
        // "2016年", then "2015年".
        if (i == 0) {
            mViewHolder.year.setText("全部年份");
        } else {
            mViewHolder.year.setText(year.get(i) + "年");
        }

        return view;
    }

    class ViewHolder {
        private TextView year;
    }

}
