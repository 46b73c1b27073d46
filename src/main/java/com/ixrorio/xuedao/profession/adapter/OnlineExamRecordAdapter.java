/*
 * Binds online exam result records to rows showing the exam title, the exam time and the score.
 * Each row is inflated once with its text views cached in a ViewHolder on the view's tag, and
 * every bind rewrites all three texts. The exam time arrives as a seconds string and is formatted
 * through TimeUtil after conversion to milliseconds.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.OnlineExamRecord;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class OnlineExamRecordAdapter extends BaseAdapter {

    private Context mContext;
    private List<OnlineExamRecord.OnlineExamRecordList> mOnlineExamRecordList;

    public OnlineExamRecordAdapter(Context context, List<OnlineExamRecord.OnlineExamRecordList> onlineExamRecordList) {
        mContext = context;
        mOnlineExamRecordList = onlineExamRecordList;
    }

    @Override
    public int getCount() {
        return mOnlineExamRecordList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOnlineExamRecordList.get(i);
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_finish_exam, viewGroup, false);
            mViewHolder.subjectTitle = (TextView) view.findViewById(R.id.subject_title);
            mViewHolder.examTime = (TextView) view.findViewById(R.id.exam_time);
            mViewHolder.examScore = (TextView) view.findViewById(R.id.exam_score);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        OnlineExamRecord.OnlineExamRecordList data = mOnlineExamRecordList.get(i);

        mViewHolder.subjectTitle.setText(data.getExam_title());
        // exam_result_time is in seconds and is multiplied by 1000 for TimeUtil.getTime3; for
        // example "1500000000" becomes 1500000000000 ms. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException out of getView.
        mViewHolder.examTime.setText("考试时间：" + TimeUtil.getTime3(Long.parseLong(data.getExam_result_time()) * 1000));
        // The score is joined between a fixed label and a points suffix by string concatenation,
        // so a null score would print as the text "null".
        mViewHolder.examScore.setText("成绩：" + data.getExam_result_score() + "分");

        return view;
    }

    class ViewHolder {
        private TextView subjectTitle;
        private TextView examTime;
        private TextView examScore;
        private TextView learnStart;
    }

}
