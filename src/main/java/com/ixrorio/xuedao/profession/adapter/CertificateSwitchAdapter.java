/*
 * Lists the user's majors by name for an AdapterView. One row is drawn in the common green colour
 * and the others in grey. The highlighted row is the checkPosition passed to the constructor, and
 * no method here changes it later. getView reuses the supplied convertView and the ViewHolder kept
 * in its tag, and inflates a new row only when none is given.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.UserMajor;

import java.util.List;

public class CertificateSwitchAdapter extends BaseAdapter {
    private List<UserMajor.UserMajorInfo> mUserMajorInfo;
    private Context  mContext;
    /**
     * Index of the highlighted row; a value outside 0..size-1 highlights no row.
     */
    private int   checkPosition;

    public CertificateSwitchAdapter(Context mContext, List<UserMajor.UserMajorInfo> mUserMajorInfo, int checkPosition) {
        this.mContext = mContext;
        this.mUserMajorInfo = mUserMajorInfo;
        this.checkPosition = checkPosition;
    }

    @Override
    public int getCount() {
        return mUserMajorInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserMajorInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id belongs to whatever item is at that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_switch, parent, false);
            viewHolder.majorTitle = convertView.findViewById(R.id.major_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.majorTitle.setText(mUserMajorInfo.get(position).getMajor_name());
        // Both branches set a colour because a recycled row may still carry the green from another
        // position.
        if (checkPosition == position) {
            viewHolder.majorTitle.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else {
            viewHolder.majorTitle.setTextColor(0xff666666);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView majorTitle;
    }
}
