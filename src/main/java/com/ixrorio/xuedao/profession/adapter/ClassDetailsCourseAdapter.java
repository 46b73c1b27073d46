/*
 * Binds playback records to list rows that show a course title and a play length in minutes. Each
 * inflated row keeps a holder in its tag, so both text views are looked up once and reused when
 * the row is recycled.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.PlaybackList;

import java.util.List;

//列表适配器，主要是提高listview加载的效率
public class ClassDetailsCourseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Count, item lookup and row binding all index this list by position.
	 */
	private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

	public ClassDetailsCourseAdapter(Context mContext,
            List<PlaybackList.PlaybackListInfo> mPlaybackListInfo) {
		super();
		this.mContext = mContext;
		this.mPlaybackListInfo = mPlaybackListInfo;
	}

	@Override
	public int getCount() {
		return mPlaybackListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaybackListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			// The tag holds the holder set when the row was inflated, so no view lookup is
			// repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_class_details_course, parent, false);
			viewHolder.playbackTitle = (TextView) convertView
					.findViewById(R.id.course_title);
			viewHolder.playbackTimeLength = (TextView) convertView
					.findViewById(R.id.playback_timelength);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		PlaybackList.PlaybackListInfo playbackListInfo = mPlaybackListInfo.get(position);
		viewHolder.playbackTitle.setText(playbackListInfo.getCourse_title());
		// The length sits between fixed labels for duration and minutes. For example, a play time
		// of 45 shows as 时长45分钟.
		viewHolder.playbackTimeLength.setText("时长"+playbackListInfo.getCourse_play_time()+"分钟");
		return convertView;
	}

	class ViewHolder {

		// 班级回放标题
		private TextView playbackTitle;
		
		// 班级回放时长
		private TextView playbackTimeLength;
	}

}
