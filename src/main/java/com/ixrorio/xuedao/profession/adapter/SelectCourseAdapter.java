/*
 * Lists profession classification entries, one title per row taken from each entry's getPName.
 * getView inflates item_select_course only when no recycled view is given. It caches the title
 * view in a tag-stored holder and rebinds the text for the requested position on each call.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;

import java.util.List;

public class SelectCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo;

    public SelectCourseAdapter(Context mContext, List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo) {
        this.mContext = mContext;
        this.mProfessionClassifyInfo = mProfessionClassifyInfo;
    }


    @Override
    public int getCount() {
        return mProfessionClassifyInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mProfessionClassifyInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes and do not identify
        // entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false gives the row layout params
            // from the parent without adding it to the parent here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_course, parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.classify_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProfessionClassify.ProfessionClassifyInfo ProfessionClassifyInfo = mProfessionClassifyInfo.get(position);
        holder.courseTitle.setText(ProfessionClassifyInfo.getPName());
        return convertView;
    }

    class ViewHolder {
        private TextView courseTitle;
    }
}
