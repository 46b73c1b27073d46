/*
 * Binds practice records to rows of a list view. getView inflates a row only when no recycled view
 * is passed in, keeps its four text views in a ViewHolder stored as the view's tag, and fills them
 * from the record at that position. The title is the exam title with a colored category label in
 * front, chosen from the record's type. The score line shows only for some object types, and the
 * timestamp is converted from seconds before formatting.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.PracticeRecords;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PracticeRecordsAdapter extends BaseAdapter{
    private Context mContext;
    private List<PracticeRecords.PracticeRecordsList> mPracticeRecordsList;
    private DecimalFormat df;

    public PracticeRecordsAdapter(Context mContext, List<PracticeRecords.PracticeRecordsList> mPracticeRecordsList){
        this.mContext = mContext;
        this.mPracticeRecordsList = mPracticeRecordsList;
        df = new DecimalFormat("#.0");
    }

    @Override
    public int getCount() {
        return mPracticeRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPracticeRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives as convertView with its holder already in the tag, so inflation
        // and findViewById run only for new rows.
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_practice_records,
                    parent, false);
            mViewHolder.examtTitle = (TextView) convertView.findViewById(R.id.exam_title);
            mViewHolder.useTime = (TextView) convertView.findViewById(R.id.exam_use_time);
            mViewHolder.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            mViewHolder.score = (TextView) convertView.findViewById(R.id.exam_score);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        PracticeRecords.PracticeRecordsList mPracticeRecordsList = this.mPracticeRecordsList.get
                (position);
        String title = "";
        // Types 1 and 2 share one label. Any type outside 1 to 7 leaves the prefix empty, so only
        // the exam title shows.
        int type = mPracticeRecordsList.getType();
        if(type == 1 || type == 2){
            title = "[章节练习] ";
        } else if(type == 3){
            title = "[历年真题] ";
        }else if(type == 4){
            title = "[模拟考试] ";
        }else if(type == 5){
            title = "[收藏题目] ";
        }else if(type == 6){
            title = "[错题重做] ";
        }else if(type == 7){
            title = "[组卷练习] ";
        }

        // Html.fromHtml turns the font tags into colored spans, so label and title appear in
        // different colors in one TextView.
        mViewHolder.examtTitle.setText(Html.fromHtml("<font color='#7b8f9a'>" + title + "</font>" +
                "<font color='#333333'>" + mPracticeRecordsList.getExam_title() + "</font>"));
        int objectType = mPracticeRecordsList.getObject_type();
        // Object types 1, 2 and 102 hide the score. Visibility is set in both branches because a
        // recycled row may still be in the other state from its previous record.
        if(objectType == 1 || objectType == 2 || objectType == 102){
            mViewHolder.score.setVisibility(View.GONE);
        }else{
            mViewHolder.score.setVisibility(View.VISIBLE);
            mViewHolder.score.setText(Html.fromHtml("<font color='#999999'>得分：</font>"
                    +"<font color='#ff7173'>"+ mPracticeRecordsList.getScore()+"分</font>"));
        }
        // The add time is a string of seconds, parsed and multiplied by 1000 to get milliseconds,
        // so "1500000000" becomes 1500000000000. A non-numeric string throws
        // NumberFormatException.
        mViewHolder.examTime.setText(TimeUtil.getTime4(Long.parseLong(mPracticeRecordsList.getAddtime())
                * 1000));
        mViewHolder.useTime.setText("用时：" + mPracticeRecordsList.getSpend_time());

        return convertView;
    }

    class ViewHolder{
        private TextView examtTitle;
        private TextView useTime;
        private TextView examTime;
        private TextView score;
    }
}
