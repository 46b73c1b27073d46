/*
 * Fills ListView rows for the lessons of a course series. courseType and showProgress are fixed
 * for the adapter's lifetime. When courseType is 1, a row shows the play time in minutes and, if
 * showProgress is set, a DonutProgress ring whose label is built from a progress string. For any
 * other type, the row shows the bean's time string and the ring is hidden.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.CourseSeriesDetails;

import java.util.List;

public class CourseSeriesDetailsAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference and read on each getCount and getView call.
	 */
	List<CourseSeriesDetails.CourseDetails> mCourseDetails;
	/** 上下文坏境 */
	private Context mContext;
	/**
	 * Only the value 1 selects the minutes label and progress ring; every other value takes the
	 * plain-time path.
	 */
	private int courseType;
	/**
	 * This flag is read only when courseType is 1.
	 */
	private boolean showProgress;
	public CourseSeriesDetailsAdapter(Context context, List<CourseSeriesDetails.CourseDetails> courseDetails, int courseType, boolean showProgress) {
		this.mContext = context;
		this.mCourseDetails = courseDetails;
		this.courseType = courseType;
		this.showProgress = showProgress;
	}

	@Override
	public int getCount() {
		return mCourseDetails.size();
	}

	@Override
	public Object getItem(int i) {
		return mCourseDetails.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_series_details, parent, false);

			holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
			holder.courseTimeLength = (TextView) convertView.findViewById(R.id.course_time_length);
			holder.mDonutProgress = (DonutProgress) convertView.findViewById(R.id.learning_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseSeriesDetails.CourseDetails courseBean = mCourseDetails.get(position);
		holder.courseTitle.setText(courseBean.getCourse_title() );

		// With courseType 1 and a play time of 45, the label reads "时长:45分钟"; otherwise getTime()
		// is shown as it is.
		if (courseType == 1){
			holder.courseTimeLength.setText("时长:" + courseBean.getPlay_time() + "分钟");
		}else {
			holder.courseTimeLength.setText(courseBean.getTime());
		}

		if (courseType == 1){
			if (showProgress){
				// Progress is a string in one of three forms: one with a dot is parsed as a float
				// and labelled with two decimals ("45.5" gives "45.50%"), exactly "100" gives
				// "100%", and any other value is parsed as an integer with ".0%" added ("30" gives
				// "30.0%"). A null progress throws on contains, and non-numeric text throws
				// NumberFormatException.
				if (courseBean.getProgress().contains(".") ){
					holder.mDonutProgress.setProgress(Float.parseFloat(courseBean.getProgress()));
					holder.mDonutProgress.setText(String.format("%.2f", Float.parseFloat(courseBean.getProgress())) + "%");
				}else if (courseBean.getProgress().equals("100")){
					holder.mDonutProgress.setProgress(Integer.parseInt(courseBean.getProgress()));
					holder.mDonutProgress.setText("100%");
				}else {
					holder.mDonutProgress.setProgress(Integer.parseInt(courseBean.getProgress()));
					holder.mDonutProgress.setText(Integer.parseInt(courseBean.getProgress()) + ".0%");
				}
				// This runs only when showProgress is set; if it is not, the ring keeps whatever
				// visibility the layout or recycled view already had.
				holder.mDonutProgress.setVisibility(View.VISIBLE);
			}
		}else {
			// Any courseType other than 1 always hides the ring, so its progress values are never
			// set on that path.
			holder.mDonutProgress.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView courseTitle;
		private TextView courseTimeLength;
		private TextView courseProgress;
		private DonutProgress mDonutProgress;
	}
}
