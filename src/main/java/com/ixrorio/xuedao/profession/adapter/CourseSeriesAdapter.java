/*
 * Shows course series in ListView rows with a title, a cover image, a lecturer label and a course
 * count. getView reuses row views through a ViewHolder stored in the tag. The cover is loaded by
 * Universal Image Loader's shared instance using course image options from ImageLoaderProperty.
 * When the lecturer name is null or empty, a fixed default label is shown instead.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.CourseSeries;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CourseSeriesAdapter extends BaseAdapter {

	/**
	 * The caller's list is held directly and read on each getCount and getView call.
	 */
	private List<CourseSeries.CourseSeriesList> mCourseSeriesList;
	/** 上下文坏境 */
	private Context mContext;

	public CourseSeriesAdapter(Context context, List<CourseSeries.CourseSeriesList> courseSeriesList){
		this.mContext = context;
		this.mCourseSeriesList = courseSeriesList;
	}

	@Override
	public int getCount() {
		return mCourseSeriesList.size();
	}

	@Override
	public Object getItem(int i) {
		return mCourseSeriesList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the row id.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and view lookups happen only for a new row; reused rows get their views from
		// the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_series, parent, false);

			holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
			holder.courseImage = (ImageView)convertView.findViewById(R.id.course_image);
			holder.lecturerName = (TextView) convertView.findViewById(R.id.lecturer_name);
			holder.courseNum = (TextView)convertView.findViewById(R.id.course_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseSeries.CourseSeriesList courseBean = mCourseSeriesList.get(position);
		holder.courseTitle.setText(courseBean.getCourse_type_title());
		// Both branches set the text, so a reused row never shows the lecturer of another series.
		if (courseBean.getCct_lecturer_name() != null && courseBean.getCct_lecturer_name().length() != 0){
			holder.lecturerName.setText("老师：" + courseBean.getCct_lecturer_name());
		}else {
			holder.lecturerName.setText("老师：学到教师");
		}
		// The image loads without blocking, and AnimateFirstDisplayListener is given for the first
		// display of each image.
		ImageLoader.getInstance().displayImage(
				courseBean.getCourse_type_image_cos(),
				holder.courseImage,
				ImageLoaderProperty.setCourseImageProperty2(mContext),
				new AnimateFirstDisplayListener());
		// The total comes straight from the bean's getCourse_total value.
		holder.courseNum.setText(courseBean.getCourse_total());

		return convertView;
	}

	class ViewHolder {
		private TextView courseTitle;
		private ImageView courseImage;
		private TextView lecturerName;
		private TextView courseNum;
	}
}
