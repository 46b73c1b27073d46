/*
 * Lists courses to be rated, each row with a title, a star bar and a text tip, and reports the
 * ratings as JSON to the hosting EvaluateActivity. The constructor seeds an EvaluateScore with the
 * course list. Each click on a star bar writes the star count into both that score object and the
 * course entry, serializes the score object with Gson, passes the string to the activity, and
 * shows the tip for that score. getView calls the click handler itself for rows that already have
 * a score.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.EvaluateActivity;
import com.ixrorio.xuedao.profession.domain.EvaluateCourse;
import com.ixrorio.xuedao.profession.domain.EvaluateScore;
import com.ixrorio.xuedao.profession.widget.MyRatingBar;

import java.util.List;

public class EvaluateCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvaluateCourse.EvaluateCourseInfo> mEvaluateCourseInfo;
    private EvaluateScore mEvaluateScore;
    /**
     * When true, every bound rating bar is set to indicator mode, so the rows only display stored
     * scores.
     */
    private boolean isIndicator;

    public EvaluateCourseAdapter(Context context, List<EvaluateCourse.EvaluateCourseInfo> evaluateCourseInfos, boolean indicator) {
        mContext = context;
        mEvaluateCourseInfo = evaluateCourseInfos;
        isIndicator = indicator;
        mEvaluateScore = new EvaluateScore();
        mEvaluateScore.setList(evaluateCourseInfos);
    }

    @Override
    public int getCount() {
        return mEvaluateCourseInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mEvaluateCourseInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its three views in a ViewHolder stored on the
        // view's tag. A recycled row reads them back instead of looking them up again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_course, parent, false);
            viewHolder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            viewHolder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.rating_bar);
            viewHolder.starTip = (TextView) convertView.findViewById(R.id.star_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvaluateCourse.EvaluateCourseInfo evaluateCourseInfo = mEvaluateCourseInfo.get(position);
        viewHolder.courseTitle.setText(evaluateCourseInfo.getVideoCourseName());
        // Each bind creates a new listener that holds this position and this row's views, so a
        // recycled row never writes into the course it showed before.
        MyClickListener clickListener = new MyClickListener(position, viewHolder.ratingBar, viewHolder.starTip);
        viewHolder.ratingBar.setOnClickListener(clickListener);
        // A recycled view shows this course's own stars, and the listener gives the tip of a score.
        viewHolder.ratingBar.setStarRating(evaluateCourseInfo.getScore());
        // The tip is cleared first, so a recycled row whose course has score 0 shows no leftover
        // tip.
        viewHolder.starTip.setText("");
        if (evaluateCourseInfo.getScore() > 0) {
            clickListener.onClick(viewHolder.ratingBar);
        }
        if (isIndicator) {
            viewHolder.ratingBar.setIsIndicator(true);
        }
        return convertView;
    }

    /**
     * 监听类
     */
    public class MyClickListener implements View.OnClickListener {
        /**
         * Position of the course this listener rates. It indexes both the score list and the
         * course list.
         */
        int postion;
        MyRatingBar ratingBar;
        TextView starTip;

        public MyClickListener(int position, MyRatingBar ratingBar, TextView starTip) {
            this.postion = position;
            this.ratingBar = ratingBar;
            this.starTip = starTip;
        }

        @Override
        public void onClick(View view) {
            // The float star rating is cast to int, so a bar that reports 3.5 stores 3. That
            // stored value picks the tip below.
            mEvaluateScore.getList().get(postion).setScore((int) ratingBar.getStarRating());
            mEvaluateCourseInfo.get(postion).setScore((int) ratingBar.getStarRating());
            String courseScore = new Gson().toJson(mEvaluateScore);
            ((EvaluateActivity) mContext).setCourseScore(courseScore);
            starTip.setVisibility(View.VISIBLE);
            // Scores 1 to 5 each get their own tip. Any other value leaves the tip text unchanged.
            if (mEvaluateCourseInfo.get(postion).getScore() == 1) {
                starTip.setText("非常差");
            } else if (mEvaluateCourseInfo.get(postion).getScore() == 2) {
                starTip.setText("差");
            } else if (mEvaluateCourseInfo.get(postion).getScore() == 3) {
                starTip.setText("一般");
            } else if (mEvaluateCourseInfo.get(postion).getScore() == 4) {
                starTip.setText("满意");
            } else if (mEvaluateCourseInfo.get(postion).getScore() == 5) {
                starTip.setText("非常满意");
            }
        }
    }

    class ViewHolder {
        private TextView courseTitle;
        private MyRatingBar ratingBar;
        private TextView starTip;
    }
}
