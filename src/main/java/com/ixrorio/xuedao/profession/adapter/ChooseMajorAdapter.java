/*
 * Lists a user's majors, one row per entry, showing the major code followed by the name. It reads
 * straight from the supplied list and reuses recycled rows through a tag-held ViewHolder.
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

/**
 * @Description: 选择专业的Adapter
 */
public class ChooseMajorAdapter extends BaseAdapter{

    private Context mContext;
    private List<UserMajor.UserMajorInfo> mUserMajorInfo;//专业列表

    public ChooseMajorAdapter(Context context, List<UserMajor.UserMajorInfo> userMajorInfo) {
        mContext = context;
        mUserMajorInfo = userMajorInfo;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so changes the caller makes to it show after a
        // data-set-changed notification.
        return mUserMajorInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserMajorInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        //如果为空时则创建
        if (convertView == null) {
            // Inflated against the parent without attaching, so the grid or list places the row
            // itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_major, parent, false);
            holder = new ViewHolder();
            holder.majorTitle = (TextView) view.findViewById(R.id.major_title);
            view.setTag(holder);
        } else {
            //不为空时则取出holder
            view = convertView;
            // A recycled row always carries the ViewHolder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        UserMajor.UserMajorInfo userMajorInfo = mUserMajorInfo.get(position);
        // Code and name are joined with no separator. For example, code "080901" and name
        // "Computer Science" show as "080901Computer Science".
        holder.majorTitle.setText(userMajorInfo.getMajor_code()+userMajorInfo.getMajor_name());
        return view;
    }
    class ViewHolder {
        private TextView majorTitle;//专业名称
    }
}
