/*
 * Backs a ListView of exam papers, filling each row with title, duration, how many have done the
 * paper and the average score. getView inflates item_practice_records only when the list offers no
 * recycled row. It keeps the row's four text views in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. The list is held by reference, and each call reads its size and
 * items at that moment.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.HandBook;

import java.util.List;

/**
 * Lists exam papers (past papers and mock exams): title, duration, how many have done the paper
 * and its average score. Rows reuse the practice-records item layout.
 */
public class HandBookAdapter extends BaseAdapter {

    private Context mContext;
    private List<HandBook.HandBookListInfo> mHandBookListInfo;

    /**
     * The list must not be null, because getCount calls size on it directly.
     */
    public HandBookAdapter(Context context, List<HandBook.HandBookListInfo> handBookListInfo) {
        mContext = context;
        mHandBookListInfo = handBookListInfo;
    }

    @Override
    public int getCount() {
        return mHandBookListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mHandBookListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a paper when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row is built only when there is no recycled view; a recycled row's tag always holds
        // the ViewHolder set here.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_practice_records, parent, false);
            mViewHolder.examTitle = (TextView) convertView.findViewById(R.id.exam_title);
            mViewHolder.examMinute = (TextView) convertView.findViewById(R.id.exam_use_time);
            mViewHolder.doNum = (TextView) convertView.findViewById(R.id.exam_time);
            mViewHolder.averageScore = (TextView) convertView.findViewById(R.id.exam_score);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        HandBook.HandBookListInfo data = mHandBookListInfo.get(position);
        mViewHolder.examTitle.setText(data.getExam_title());
        // Each value is joined into fixed text: exam_minute 90 reads 考试时长：90分钟, and an average of
        // 85 reads 平均分：85分.
        mViewHolder.examMinute.setText("考试时长：" + data.getExam_minute() + "分钟");
        mViewHolder.doNum.setText(data.getExam_do_num() + "人做过");
        mViewHolder.averageScore.setText("平均分：" + data.getExam_average_score() + "分");
        return convertView;
    }

    class ViewHolder {
        private TextView examTitle;
        private TextView examMinute;
        private TextView doNum;
        private TextView averageScore;
    }
}
