/*
 * Binds institution course rows in a RecyclerView and acts as the click listener for every row
 * view it creates. onBindViewHolder writes the title, image, learner count, lesson hours and
 * school name. It stores the bound position in the item view's tag and styles the price label by
 * pay status. onClick reads that tag back and passes the view and position to the listener
 * registered through setOnItemClickLitener, if one is set.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.MechanismCourse;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.LogUtil;

import java.util.List;

/**
 * 自定义的机构课程界面适配器
 */
public class MechanismCourseAdapter extends RecyclerView.Adapter<MechanismCourseAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<MechanismCourse.DataDTO.RowsDTO> mCourseInfo;
    /**
     * Stays null until setOnItemClickLitener is called; row clicks before that are ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public MechanismCourseAdapter(Context mContext, List<MechanismCourse.DataDTO.RowsDTO> recommendCourseInfo) {
        this.mContext = mContext;
        this.mCourseInfo = recommendCourseInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself is attached once per created view rather than on each bind, because
        // the position travels in the view's tag instead of in the listener.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MechanismCourse.DataDTO.RowsDTO courseInfo = mCourseInfo.get(position);
        holder.courseTitle.setText(courseInfo.getCName());
        LogUtil.e("onBindViewHolder--","courseInfo.getCName()-->"+courseInfo.getCName());
        ImageLoader.getInstance().displayImage(courseInfo.getCUrl(), holder.courseImage,
                ImageLoaderProperty.setCourseImageProperty2(mContext), new AnimateFirstDisplayListener());
        // Counts are wrapped in Chinese labels, e.g. a study number of 120 gives "120人学习" and 8
        // hours give "共8课时".
        holder.learnNum.setText(courseInfo.getStudyNum() + "人学习");
        holder.courseTime.setText("共" + courseInfo.getCHour() + "课时");
        if (courseInfo.getCSchoolName() != null) {
            holder.mechanismTitle.setText(courseInfo.getCSchoolName());
        }
        // Rewritten on every bind, so a recycled view's tag always holds the position of the
        // course it currently shows.
        holder.itemView.setTag(position);

        // Pay status 2 shows the price in red, 3 shows a green consult label with a phone icon at
        // the start, and any other value shows a red free label. Each branch sets text,
        // visibility, color and drawable, so a recycled holder keeps none of the previous row's
        // price style.
        if (courseInfo.getCPayStatus() == 2) {//收费机构课程

            holder.coursePrice.setText("￥" + courseInfo.getCPrice());
            holder.coursePrice.setVisibility(View.VISIBLE);
            holder.coursePrice.setTextColor(mContext.getResources().getColor(R.color.common_red));
            holder.coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        } else if (courseInfo.getCPayStatus() == 3) {//咨询课程

            holder.coursePrice.setText("立即咨询");
            holder.coursePrice.setVisibility(View.VISIBLE);
            holder.coursePrice.setTextColor(mContext.getResources().getColor(R.color.common_green));
            holder.coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
        } else {//免费机构课程

            holder.coursePrice.setVisibility(View.VISIBLE);
            holder.coursePrice.setText("免费");
            holder.coursePrice.setTextColor(mContext.getResources().getColor(R.color.common_red));
            holder.coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    @Override
    public int getItemCount() {
        return mCourseInfo.size();
    }

    //定义回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickLitener != null) {
            // Unboxes the Integer position written into the tag by onBindViewHolder.
            mOnItemClickLitener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView courseImage;
        TextView courseTitle;
        TextView coursePrice;
        TextView courseTime;
        TextView learnNum;
        TextView mechanismTitle;

        /**
         * Child views are looked up once per holder, and RecyclerView reuses the holder for later
         * binds.
         */
        public ViewHolder(View view) {
            super(view);
            this.courseTitle = (TextView) view.findViewById(R.id.course_title);
            this.courseImage = (ImageView) view.findViewById(R.id.course_image);
            this.coursePrice = (TextView) view.findViewById(R.id.course_price);
            this.courseTime = (TextView) view.findViewById(R.id.course_time);
            this.learnNum = (TextView) view.findViewById(R.id.learn_num);
            this.mechanismTitle = (TextView) view.findViewById(R.id.mechanism_title);

        }
    }

}
