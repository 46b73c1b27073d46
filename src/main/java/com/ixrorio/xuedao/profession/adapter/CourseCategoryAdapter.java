/*
 * Shows course categories in a list with one highlighted position. currentPosition starts at 0, so
 * the first row is highlighted until updata moves the highlight. getView compares each row's
 * position with it and chooses either the highlighted or the plain background, text color and tag
 * visibility.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.ProfessionClassify;

import java.util.List;

//列表适配器，主要是提高listview加载的效率
public class CourseCategoryAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo;
	/**
	 * Index of the highlighted row. It is not bounds-checked, so a value outside the list
	 * highlights no row.
	 */
	private int currentPosition;

	public CourseCategoryAdapter(Context mContext, List<ProfessionClassify.ProfessionClassifyInfo> mProfessionClassifyInfo) {
		super();
		this.mContext = mContext;
		this.mProfessionClassifyInfo = mProfessionClassifyInfo;
	}

	@Override
	public int getCount() {
		return mProfessionClassifyInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mProfessionClassifyInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_course_category, parent, false);
			viewHolder.categoryTitle = (TextView) convertView
					.findViewById(R.id.classify_title);
			viewHolder.classifyTag = (ImageView) convertView
					.findViewById(R.id.classify_tag);
			viewHolder.classifyLayout = (LinearLayout) convertView.findViewById(R.id.classify_layout);
			convertView.setTag(viewHolder);
		}
		// The title is rebound on every call, so recycled rows show the category at their new
		// position.
		viewHolder.categoryTitle.setText(mProfessionClassifyInfo.get(position).getPcName());
		
		// Both branches set all three properties, so a recycled row loses any highlight from the
		// row it showed before.
		if(currentPosition == position){
			viewHolder.classifyLayout.setBackgroundColor(0xffffffff);
			viewHolder.categoryTitle.setTextColor(mContext.getResources().getColor(R.color.common_green));
			viewHolder.classifyTag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.classifyLayout.setBackgroundColor(0xfff5f5f5);
			viewHolder.categoryTitle.setTextColor(0xff333333);
			// INVISIBLE keeps the tag's space in the layout, so titles stay aligned whether or not
			// their row is selected.
			viewHolder.classifyTag.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	//更新选择的item
	public void updata(int position){
		// Example: after updata(3), only the fourth row is highlighted, and the following redraw
		// makes the visible rows rebind to show it.
		this.currentPosition = position;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		
		//分类的标题
		private TextView categoryTitle;
		
		//分类标题的tag
		private ImageView classifyTag;
		
		//分类标题的根布局
		private LinearLayout classifyLayout;
	}

}
