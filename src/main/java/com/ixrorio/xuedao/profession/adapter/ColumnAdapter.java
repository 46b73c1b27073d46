/*
 * Supplies rows for a fixed set of columns, and each row shows a title string and a background
 * drawable taken from two parallel lists. Row views are recycled through a holder kept in the view
 * tag, so the title and image views are looked up once per inflated row.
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

// 列表适配器，主要是提高listview加载的效率
public class ColumnAdapter extends BaseAdapter {

	private Context mContext;
	// 栏目的标题
	private List<String> columnTitle;
	//栏目的背景icon
	private List<Integer> columnIcon;
	//栏目的背景图
	private List<Integer> columnBg;

	/**
	 * Titles and backgrounds are read at the same position. The title list sets the count, so the
	 * background list needs at least as many entries.
	 */
	public ColumnAdapter(Context mContext, List<String> columnTitle, List<Integer> columnBg) {
		super();
		this.mContext = mContext;
		this.columnTitle = columnTitle;
		this.columnBg = columnBg;
	}

	@Override
	public int getCount() {
		// The row count is the number of titles.
		return columnTitle.size();
	}

	@Override
	public Object getItem(int position) {
		return columnTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_learning_center_event, parent, false);
			viewHolder.columnTitle = (TextView) convertView
					.findViewById(R.id.event_title);
			viewHolder.columnImage = (ImageView) convertView
					.findViewById(R.id.event_image);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		viewHolder.columnTitle.setText(columnTitle.get(position));
		// The drawable id is applied as the image view's background, not as its image source.
		viewHolder.columnImage.setBackgroundResource(columnBg.get(position));
		return convertView;
	}

	class ViewHolder {

		// 栏目标题
		private TextView columnTitle;

		// 栏目图标
		private ImageView columnImage;
	}

}
