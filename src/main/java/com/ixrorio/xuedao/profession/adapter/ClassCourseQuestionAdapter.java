/*
 * Binds a list of question records to list rows, and each row shows one record's title. Rows are
 * recycled. A row that is inflated once keeps a holder of its title view in its tag, so later
 * binds skip the view lookup.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.SubjectList;

import java.util.List;

//列表适配器，主要是提高listview加载的效率
public class ClassCourseQuestionAdapter extends BaseAdapter {

	/**
	 * Used only to get a layout inflater when a new row has to be built.
	 */
	private Context mContext;
	/**
	 * The list is kept by reference, and count, item lookup and row binding all read it by
	 * position.
	 */
	private List<SubjectList.SubjectListInfo> mSubjectListInfo;

	public ClassCourseQuestionAdapter(Context mContext,
			List<SubjectList.SubjectListInfo> mSubjectListInfo) {
		super();
		this.mContext = mContext;
		this.mSubjectListInfo = mSubjectListInfo;
	}

	@Override
	public int getCount() {
		return mSubjectListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubjectListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A non-null convertView is a recycled row, and it already carries the holder that the
		// else branch stored in its tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_class_course_question, parent, false);
			viewHolder.questionTitle = (TextView) convertView
					.findViewById(R.id.question_title);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		SubjectList.SubjectListInfo subjectListInfo = mSubjectListInfo.get(position);
		// The title is set on every bind, so a recycled row replaces the title of the record it
		// showed before.
		viewHolder.questionTitle.setText(subjectListInfo.getSubject_title());
		return convertView;
	}

	class ViewHolder {

		// 答疑标题
		private TextView questionTitle;
	}

}
