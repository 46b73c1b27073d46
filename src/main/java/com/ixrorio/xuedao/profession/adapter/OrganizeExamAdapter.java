/*
 * Binds generated exam papers to rows showing each paper's title and its creation time. Each row
 * is inflated once and its views are cached in a ViewHolder on the tag. Every bind rewrites the
 * title and the time. The time arrives in seconds and is formatted through TimeUtil.getTime1
 * behind a fixed label.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.OrganizeExam;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class OrganizeExamAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrganizeExam.OrganizeExamList> mOrganizeExamList;

    public OrganizeExamAdapter(Context context, List<OrganizeExam.OrganizeExamList> organizeExamList) {
        mContext = context;
        mOrganizeExamList = organizeExamList;
    }

    @Override
    public int getCount() {
        return mOrganizeExamList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrganizeExamList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_organize_exam, viewGroup, false);
            mViewHolder.organizeExamtTitle = (TextView) view.findViewById(R.id.organize_exam_title);
            mViewHolder.organizeTime = (TextView) view.findViewById(R.id.organize_time);
            mViewHolder.averageScore = (TextView) view.findViewById(R.id.average_score);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        OrganizeExam.OrganizeExamList data = mOrganizeExamList.get(i);

        mViewHolder.organizeExamtTitle.setText(data.getExam_title());
        // addtime is a seconds string scaled to milliseconds, so "1500000000" becomes
        // 1500000000000. Long.parseLong throws NumberFormatException on null or non-numeric text.
        mViewHolder.organizeTime.setText("组卷时间：" + TimeUtil.getTime1(Long.parseLong(data.getAddtime()) * 1000));

        return view;
    }

    class ViewHolder {
        private TextView organizeExamtTitle;
        private TextView organizeTime;
        private TextView averageScore;
    }

}
