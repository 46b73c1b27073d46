/*
 * Binds each enrolled course to a list row: image, name, total lesson count, school name, a
 * coloured class-state tag, an optional end time and a bottom divider. getView reuses rows through
 * a holder kept in the view tag. It sets every field again on each call, because a recycled row
 * still carries the previous item's values. The class state comes from isShift and isGraduation,
 * checked in a fixed order.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MyLearningList;
import com.ixrorio.xuedao.profession.helper.GlideImageLoader;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

import java.util.List;

public class MyLearningAdapter extends BaseAdapter {

    /**
     * The adapter holds the caller's list as it is; positions index straight into it.
     */
    private List<MyLearningList.MyLearningListInfo> mLearningListInfo;
    private Context mContext;

    public MyLearningAdapter(Context ctx, List<MyLearningList.MyLearningListInfo> learningListInfo) {
        mContext = ctx;
        mLearningListInfo = learningListInfo;
    }

    @Override
    public int getCount() {
        return mLearningListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mLearningListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.item_my_learning, parent, false);
            viewHolder.learningState = (TextView) v.findViewById(R.id.learn_state);
            viewHolder.courseTitle = (TextView) v.findViewById(R.id.course_title);
            viewHolder.courseImage = (ImageView) v.findViewById(R.id.course_image);
            viewHolder.learnStart = (TextView) v.findViewById(R.id.learn_now);
            viewHolder.courseHour = (TextView) v.findViewById(R.id.course_hour);
            viewHolder.mechanismTitle = (TextView) v.findViewById(R.id.mechanism_title);
            viewHolder.endTime = (TextView) v.findViewById(R.id.end_time);
            viewHolder.divider = v.findViewById(R.id.divider);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        MyLearningList.MyLearningListInfo myLearningListInfo = mLearningListInfo.get(position);

        // GlideImageLoader loads the course image from its URL into the row's ImageView.
        GlideImageLoader.displayCourseImage(mContext, myLearningListInfo.getCourseUrl(), viewHolder.courseImage);
        viewHolder.courseTitle.setText(myLearningListInfo.getCourseName());
        // Wraps the hour count in the label; for example, 12 gives 共12课时.
        viewHolder.courseHour.setText("共" + myLearningListInfo.getCourseHour() + "课时");
        viewHolder.mechanismTitle.setText(myLearningListInfo.getSchoolName());

        // Order of checks matters. isShift 0 wins (not yet open, black tag) even when isGraduation
        // is 1. Next comes isGraduation 1 (completed, blue), then isShift 3 (ended, black). Any
        // other isShift shows in session with a red tag. The learn-now view is hidden in every
        // case.
        if (myLearningListInfo.getIsShift() == 0) {
            viewHolder.learningState.setText("未开班");
            viewHolder.learningState.setBackgroundResource(R.drawable.tag_class_state_black);
            viewHolder.learnStart.setVisibility(View.GONE);
        } else if (myLearningListInfo.getIsGraduation() == 1) {
            viewHolder.learningState.setText("已结业");
            viewHolder.learningState.setBackgroundResource(R.drawable.tag_class_state_blue);
            viewHolder.learnStart.setVisibility(View.GONE);
        } else {
            if (myLearningListInfo.getIsShift() == 3) {
                viewHolder.learningState.setText("已结束");
                viewHolder.learningState.setBackgroundResource(R.drawable.tag_class_state_black);
                viewHolder.learnStart.setVisibility(View.GONE);
            } else {
                viewHolder.learningState.setText("开班中");
                viewHolder.learningState.setBackgroundResource(R.drawable.tag_class_state_red);
                viewHolder.learnStart.setVisibility(View.GONE);
            }
        }

        // The end date arrives as a string of seconds and is multiplied by 1000 into milliseconds
        // before formatting; for example, "120" becomes 120000. A null date hides the row, and a
        // non-numeric string makes parseLong throw NumberFormatException.
        if (myLearningListInfo.getEndDate() == null) {
            viewHolder.endTime.setVisibility(View.GONE);
        } else {
            viewHolder.endTime.setText("课程结束时间：" + TimeUtil.getTime1(Long.parseLong(myLearningListInfo.getEndDate()) * 1000));
            viewHolder.endTime.setVisibility(View.VISIBLE);
        }

        // The last row hides its divider, so no line sits below the final item.
        if (position == mLearningListInfo.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return v;
    }


    class ViewHolder {
        private ImageView courseImage;
        private TextView courseTitle;
        private TextView mechanismTitle;
        private TextView learningState;
        private TextView endTime;
        private TextView courseHour;
        private TextView learnStart;
        private View divider;
    }
}
