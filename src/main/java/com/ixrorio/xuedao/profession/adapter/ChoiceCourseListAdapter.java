/*
 * Binds course cards for a BaseQuickAdapter list. Each card shows a title, a school name, a
 * learner count, lesson hours, a cover image and a price label. The label's text, colour and
 * leading icon depend on the course's pay status. The base adapter holds the data and calls
 * convert for each row it binds. Taps on the click_view child are reported through the base
 * adapter's child-click listener.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.utils.ImageLoadUtils;

import java.util.List;

public class ChoiceCourseListAdapter extends BaseQuickAdapter<Course.CourseInfo, BaseViewHolder> {


    private List<Course.CourseInfo> data;
    private Context      context;

    /**
     * Passes the layout and list to the base adapter, which inflates rows from that layout and
     * binds items from that list.
     */
    public ChoiceCourseListAdapter(Context context, int layoutResId, List<Course.CourseInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Course.CourseInfo item) {
        helper.getLayoutPosition();
        helper.setText(R.id.course_title, item.getcName());
        helper.setText(R.id.course_price, item.getcPrice());
        // For example, a study count of 120 with 8 hours reads "120人学习" and "8课时".
        helper.setText(R.id.learn_num, item.getStudyNum() + "人学习");
        helper.setText(R.id.course_time, item.getcHour() + "课时");
        // Uses the course's school name when it is non-null, and otherwise falls back to getsName.
        helper.setText(R.id.mechanism_title,
            item.getcSchoolName() != null ? item.getcSchoolName() : item.getsName());

        //  课程封面
        ImageLoadUtils.loadImage(MyApplication.getInstance(), (ImageView) helper.getView(R.id
            .course_image), item.getcUrl());
        // The compound drawable is set in every branch because a recycled row may still carry the
        // phone icon from a consulting course.
        TextView text = (TextView) helper.getView(R.id.course_price);
        // Pay status 2 shows the price in red after ￥ (price 88 reads ￥88), status 3 shows a green
        // consult label with a phone icon, and every other status shows a red free label.
        if (item.getcPayStatus() == 2) {
            helper.setText(R.id.course_price, "￥" + item.getcPrice())
                .setVisible(R.id.course_price, true)
                .setTextColor(R.id.course_price, mContext.getResources().getColor(R.color.common_red));
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getcPayStatus() == 3) {
            helper.setText(R.id.course_price, "立即咨询")
                .setVisible(R.id.course_price, true)
                .setTextColor(R.id.course_price, mContext.getResources().getColor(R.color.common_green));
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
        } else {
            helper.setText(R.id.course_price, "免费")
                .setVisible(R.id.course_price, true)
                .setTextColor(R.id.course_price, mContext.getResources().getColor(R.color.common_red));
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Registers click_view so that taps on it reach the listener set on the base adapter for
        // child clicks.
        helper.addOnClickListener(R.id.click_view);
    }

}
