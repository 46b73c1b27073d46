/*
 * Shows a list of event cards built from three parallel lists indexed by position: a title, a
 * background drawable resource id and an explanation text. The row count comes from the title
 * list, so the other two lists must be at least that long or getView throws
 * IndexOutOfBoundsException. Rows are recycled through a holder kept in the view tag.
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

import java.util.List;

public class LearningCenterEventAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> eventTitle;
	private List<String> eventExplain;
	private List<Integer> eventBg;

	public LearningCenterEventAdapter(Context context, List<String> eventTitle,
			List<Integer> eventBg, List<String> eventExplain) {
		this.mContext = context;
		this.eventTitle = eventTitle;
		this.eventBg = eventBg;
		this.eventExplain = eventExplain;
	}

	@Override
	public int getCount() {
		return eventTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the title; a caller that needs the image or the explanation must read those
		// lists itself.
		return eventTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the layout's own layout
			// params without adding the row to the parent here.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_learning_center_event2, parent, false);
			holder.eventTitle = (TextView) convertView
					.findViewById(R.id.event_title);
			holder.eventImage = (ImageView) convertView
					.findViewById(R.id.event_image);
			holder.eventExplain = (TextView) convertView
					.findViewById(R.id.event_explain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.eventTitle.setText(eventTitle.get(position));
		holder.eventImage.setBackgroundResource(eventBg.get(position));
		holder.eventExplain.setText(eventExplain.get(position));
		return convertView;
	}

	class ViewHolder {
		private TextView eventTitle;
		private TextView eventExplain;
		private ImageView eventImage;
	}
}
