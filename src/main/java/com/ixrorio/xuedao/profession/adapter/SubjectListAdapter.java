/*
 * Lists subjects, each row showing code and title, a remote cover image and a struck-through
 * price. A holder is created with each new row and stored in its tag. Its child views are looked
 * up again on every getView call, so the binding steps run identically for new and recycled rows.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MajorList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class SubjectListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MajorList.MajorListData.SubjectListInfo> mSubjectListInfo;

    public SubjectListAdapter(Context mContext, List<MajorList.MajorListData.SubjectListInfo> mSubjectListInfo) {
        this.mContext = mContext;
        this.mSubjectListInfo = mSubjectListInfo;
    }


    @Override
    public int getCount() {
        return mSubjectListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectListInfo.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subject_list, parent, false);
            // The holder is tagged while its fields are still empty, and the lookups below fill
            // them in both branches.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
        holder.subjectPrice = (TextView) convertView.findViewById(R.id.subject_price);
        holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
        MajorList.MajorListData.SubjectListInfo subjectListInfo = mSubjectListInfo.get(position);
        // Code and title are joined by one space, e.g. code "00015" and title "English" give
        // "00015 English".
        holder.subjectTitle.setText(subjectListInfo.getSubject_code() + " " + subjectListInfo.getSubject_title());
        ImageLoader.getInstance().displayImage(subjectListInfo.getSubject_image(), holder.subjectImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        // Prefixes the yuan sign to whatever the price getter returns, without any number
        // formatting.
        holder.subjectPrice.setText("¥" + subjectListInfo.getSubject_price());
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so every
        // bind shows the price crossed out.
        holder.subjectPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    class ViewHolder {
        private TextView subjectTitle, subjectPrice;
        private ImageView subjectImage;
    }
}
