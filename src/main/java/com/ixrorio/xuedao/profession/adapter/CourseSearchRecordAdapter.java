/*
 * Fills ListView rows for course search records, each showing a school name from a MechanismInfo
 * and a delete icon. Row views are reused through a ViewHolder kept in the view's tag. Tapping the
 * icon calls deleteCourse on the context cast to CourseSearchActivity, passing the row position.
 * The adapter therefore has to be created with that activity, and that method decides how the list
 * changes.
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
import com.ixrorio.xuedao.profession.activity.CourseSearchActivity;
import com.ixrorio.xuedao.profession.domain.Mechanism;

import java.util.List;

/**
 * 专业课程搜索有关的数据
 *
 */
public class CourseSearchRecordAdapter extends BaseAdapter{

	/**
	 * The caller's list is used directly; after deleteCourse changes it, notifyDataSetChanged is
	 * needed for the rows to match.
	 */
	private List<Mechanism.MechanismInfo> mClassSchedule;
	/** 上下文坏境 */
	private Context mContext;


	public CourseSearchRecordAdapter(Context context, List<Mechanism.MechanismInfo> classSchedule){
		this.mContext = context;
		this.mClassSchedule = classSchedule;
	}

	@Override
	public int getCount() {
		return mClassSchedule.size();
	}

	@Override
	public Object getItem(int i) {
		return mClassSchedule.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so it changes when earlier records are deleted.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_search_record, parent, false);

			holder.courseCode = (TextView) convertView.findViewById(R.id.course_title);
			holder.recordDelete = (ImageView)convertView.findViewById(R.id.record_delete);
			holder.divider = convertView.findViewById(R.id.divider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mechanism.MechanismInfo mechanismInfo = mClassSchedule.get(position);
		// The record's title text is the school name from the mechanism entry.
		holder.courseCode.setText(mechanismInfo.getSchoolName());
		if (position < mClassSchedule.size() - 1){
			holder.divider.setVisibility(View.VISIBLE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on every bind so a recycled row reports its current position,
		// not the one it was first built for.
		holder.recordDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((CourseSearchActivity)mContext).deleteCourse(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView courseCode;
		private ImageView recordDelete;
		private View divider;
	}
}
