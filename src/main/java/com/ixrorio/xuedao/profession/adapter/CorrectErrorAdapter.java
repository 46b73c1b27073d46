/*
 * Renders question-type labels as selectable tags, and styles each row by whether its position is
 * in a set of selected positions. The set starts empty and is replaced whole through notifyData.
 * The caller owns the selection, and the adapter only reads it when binding rows.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.profession.R;

import java.util.HashSet;
import java.util.Set;

//列表适配器，主要是提高listview加载的效率
public class CorrectErrorAdapter extends BaseAdapter {
	
	private Context mContext;
	private String [] questionType;
	private Set<Integer> tagselectPosSet;//选中的位置下标，这里该set作用就是判断以及增加、移除选中的下标，所以这里用了set不用list。这个set变化会引起UI变化。
	
	/**
	 * The length of the array fixes the number of tags, and a tag's position is its array index.
	 */
	public CorrectErrorAdapter(Context context, String[] questionType ){
		this.mContext = context;
		this.questionType = questionType;
		tagselectPosSet = new HashSet<>();
	}

	@Override
	public int getCount() {
		return questionType.length;
	}

	@Override
	public Object getItem(int position) {
		return questionType[position];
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
					R.layout.item_correct_error2, parent, false);
			viewHolder.questionType = (TextView) convertView.findViewById(R.id.question_type);
			viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.question_type_parent_layout);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		viewHolder.questionType.setText(questionType[position]);
		
		// Both branches set the text color and the background, so a recycled row drops the style
		// of the position it showed before.
		if (tagselectPosSet.contains(position)){
			//判断set中是否已经包含position这个选中标签,如果包含了,则该项设置为绿色背景和边框,表示这个标签已经被选中
			viewHolder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_checked2);
			viewHolder.questionType.setTextColor(mContext.getResources().getColor(R.color.common_green));
		} else {
			//未选中的标签设置默认背景和边框,文字设置成灰色
			viewHolder.questionType.setTextColor(0xff666666);
			viewHolder.parentLayout.setBackgroundResource(R.drawable.chapter_practice_filtrate_btn_bg_normal2);
		}
		return convertView;
	}
	
	//标签点击后需要调用这个方法刷新
	public void notifyData(Set<Integer> selectPosSet){
		notifyDataSetChanged();
		
		// The caller's set is stored by reference, so any later edits the caller makes to that set
		// also show when rows are next bound.
		this.tagselectPosSet = selectPosSet;
	}
	
	class ViewHolder {

		// 练习筛选的点击按钮
		private TextView questionType;
		private LinearLayout parentLayout;
	}
	

}
