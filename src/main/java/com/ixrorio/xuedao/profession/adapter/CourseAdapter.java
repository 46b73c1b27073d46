/*
 * Binds course records to RecyclerView items that show a title, a cover image, a learner count, a
 * lesson count, a provider and a price label. Every item view gets the adapter itself as its click
 * listener. onBindViewHolder stores the position in the view's tag, and onClick reads it back and
 * passes it to the listener set through setOnItemClickLitener. The price label's text, color and
 * leading icon depend on the pay status code.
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
import com.ixrorio.xuedao.profession.domain.Course;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder>
		implements View.OnClickListener {

	private Context mContext;
	private List<Course.CourseInfo> mCourseInfo;

	/**
	 * Stays null until a listener is set, and clicks are ignored while it is null.
	 */
	private OnItemClickLitener mOnItemClickLitener;

	public CourseAdapter(Context mContext, List<Course.CourseInfo> mCourseInfo) {
		super();
		this.mContext = mContext;
		this.mCourseInfo = mCourseInfo;
	}

	@Override
	public CourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_course,
				parent, false);
		ViewHolder holder = new ViewHolder(view);
		// All item views share this one listener, and the clicked item is identified by the tag
		// written at bind time.
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(CourseAdapter.ViewHolder holder, int position) {
		// 获取当前对象的数据
		Course.CourseInfo courseInfo = mCourseInfo.get(position);
		holder.courseTitle.setText(courseInfo.getcName());
		ImageLoader.getInstance().displayImage(courseInfo.getcUrl(), holder.courseImage,
				ImageLoaderProperty.setCourseImageProperty2(mContext),
				new AnimateFirstDisplayListener());
		// Counts are joined with fixed labels. For example, a study count of 120 shows as 120人学习
		// and an hour count of 8 shows as 共8课时.
		holder.learnNum.setText(courseInfo.getStudyNum() + "人学习");
		holder.courseTime.setText("共" + courseInfo.getcHour() + "课时");
		// The school name is preferred, and the other name is used only when the school name is
		// null, not when it is empty.
		if (courseInfo.getcSchoolName() != null) {
			holder.mechanismTitle.setText(courseInfo.getcSchoolName());
		} else {
			holder.mechanismTitle.setText(courseInfo.getsName());
		}

		// The tag is rewritten on every bind, so a recycled view reports its current position when
		// clicked.
		holder.itemView.setTag(position);
		// Status 2 shows the price in red, and status 3 shows a consult label in green with a
		// phone icon at the start. Any other value shows the free label in red. Every branch sets
		// the text, color and drawables, so the phone icon left on a recycled view from status 3
		// is cleared.
		if (courseInfo.getcPayStatus() == 2) {
			holder.coursePrice.setText("￥" + courseInfo.getcPrice());
			holder.coursePrice.setVisibility(View.VISIBLE);
			holder.coursePrice.setTextColor(mContext.getResources()
					.getColor(R.color.common_red));
			holder.coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
					0, 0);
		} else if (courseInfo.getcPayStatus() == 3) {
			holder.coursePrice.setText("立即咨询");
			holder.coursePrice.setVisibility(View.VISIBLE);
			holder.coursePrice.setTextColor(mContext.getResources()
					.getColor(R.color.common_green));
			holder.coursePrice
					.setCompoundDrawablesRelativeWithIntrinsicBounds(
							R.drawable.icon_phone, 0, 0, 0);
		} else {
			holder.coursePrice.setVisibility(View.VISIBLE);
			holder.coursePrice.setText("免费");
			holder.coursePrice.setTextColor(mContext.getResources()
					.getColor(R.color.common_red));
			holder.coursePrice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
					0, 0);
		}
	}

	@Override
	public int getItemCount() {
		return mCourseInfo.size();
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public void onClick(View view) {
		if (mOnItemClickLitener != null) {
			// The tag is the position as a boxed Integer, written in onBindViewHolder before the
			// view can be clicked.
			mOnItemClickLitener.onItemClick(view, (int) view.getTag());
		}
	}

	/**
	 * Each holder looks up its six child views once, when its item view is created.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		// 课程标题
		TextView courseTitle;

		// 课程所属的机构
		TextView mechanismTitle;

		// 课程的时长
		TextView courseTime;

		// 学习人数
		TextView learnNum;

		// 价格
		TextView coursePrice;

		// 课程的图片
		ImageView courseImage;
		public ViewHolder(View view){
			super(view);
			courseTitle = view.findViewById(R.id.course_title);
			courseImage = view.findViewById(R.id.course_image);
			coursePrice = view.findViewById(R.id.course_price);
			courseTime = view.findViewById(R.id.course_time);
			learnNum = view.findViewById(R.id.learn_num);
			mechanismTitle = view.findViewById(R.id.mechanism_title);
		}
	}

}
