/*
 * Fills a list of institutions in which each row shows a school name, a remote logo and a course
 * count. Rows are inflated once and then recycled through a ViewHolder kept in the view tag.
 * getView looks up child views only on first inflation and rebinds the data on every call.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.Mechanism;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class RetrievalAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read on every getCount and getView call, and a position must stay below its size or get
     * throws.
     */
    private List<Mechanism.MechanismInfo> mMechanismInfo;

    public RetrievalAdapter(Context mContext, List<Mechanism.MechanismInfo> mMechanismInfo) {
        this.mContext = mContext;
        this.mMechanismInfo = mMechanismInfo;
    }


    @Override
    public int getCount() {
        return mMechanismInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMechanismInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_retrieval, parent, false);
            holder.retrievalTitle = (TextView) convertView.findViewById(R.id.retrieval_title);
            holder.retrievalImage = (ImageView) convertView.findViewById(R.id.retrieval_image);
            holder.courseNum = (TextView) convertView.findViewById(R.id.course_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mechanism.MechanismInfo mechanismInfo = mMechanismInfo.get(position);
        holder.retrievalTitle.setText(mechanismInfo.getSchoolName());
        // Loads the logo asynchronously through the shared ImageLoader into the possibly recycled
        // ImageView. It uses display options from ImageLoaderProperty built with the context, plus
        // an AnimateFirstDisplayListener.
        ImageLoader.getInstance().displayImage(mechanismInfo.getSchoolUrl(), holder.retrievalImage, ImageLoaderProperty.setCourseImageProperty6(mContext), new AnimateFirstDisplayListener());
        // String concatenation appends the course suffix to the count, so a count of 5 shows as
        // "5门课程".
        holder.courseNum.setText(mechanismInfo.getCourseNum() + "门课程");
        return convertView;
    }

    class ViewHolder {
        private ImageView retrievalImage;
        private TextView retrievalTitle;
        private TextView courseNum;
    }
}
