/*
 * Shows colleges as list rows with a name, a logo and a check box, and keeps a single-choice
 * selection keyed by college id. The constructor seeds every id as unchecked, and getView reads
 * each row's check state from that map. updateData toggles the tapped position, clears all others
 * and then asks the list to redraw. Because the map is keyed by id, two colleges with the same id
 * share one check state.
 */
package com.ixrorio.xuedao.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.domain.CollegeList;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;

import java.util.HashMap;
import java.util.List;

//列表适配器，主要是提高listview加载的效率
public class CollegeAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<CollegeList.CollegeListInfo> mCollegeListInfo;
	/**
	 * Public map from college id to checked state. It is filled once in the constructor, read by
	 * getView and rewritten by updateData.
	 */
	public HashMap<String, Boolean> chooseHashMap;

	public CollegeAdapter(Context mContext, List<CollegeList.CollegeListInfo> mCollegeListInfo) {
		super();
		this.mContext = mContext;
		this.mCollegeListInfo = mCollegeListInfo;
		chooseHashMap = new HashMap<>();
		// Every college starts unchecked, and duplicate ids collapse into one map entry.
		for(int i = 0; i < this.mCollegeListInfo.size(); i++){
			this.chooseHashMap.put(this.mCollegeListInfo.get(i).getCollege_id(), false);
		}
	}

	@Override
	public int getCount() {
		return mCollegeListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mCollegeListInfo.get(position);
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
					R.layout.item_college, parent, false);
			viewHolder.collegeTitle = (TextView) convertView
					.findViewById(R.id.college_title);
			viewHolder.collegeImage = (ImageView) convertView
					.findViewById(R.id.college_image);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		CollegeList.CollegeListInfo collegeListInfo = mCollegeListInfo.get(position);
		viewHolder.collegeTitle.setText(collegeListInfo.getCollege_name());
		// The logo is loaded by the shared image loader using the option set named for this list,
		// and the listener is told when the image is displayed.
		ImageLoader.getInstance().displayImage(collegeListInfo.getCollege_logo_url(),
				viewHolder.collegeImage, ImageLoaderProperty.setCourseImageProperty4(),
				new AnimateFirstDisplayListener());
		// The check state is set on every bind, so a recycled row never keeps the previous
		// college's tick.
		viewHolder.checkBox.setChecked(chooseHashMap.get(collegeListInfo.getCollege_id()));
		return convertView;
	}
	
	/**更新数据：切换所点位置的选中状态，其余位置取消选中*/
	public void updateData(int currentPosition){
		// Example: with three colleges and position 1 already checked, calling with 1 leaves all
		// three false. Calling with 2 instead sets only index 2 to true and clears index 1.
		for(int i = 0; i < mCollegeListInfo.size(); i++){
			if(i == currentPosition){
				if(!chooseHashMap.get(mCollegeListInfo.get(i).getCollege_id())){
					chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), true);
				}else{
					chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), false);
				}
			}else{
				chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), false);
			}
		}
		// The redraw makes each visible row read its new state from the map.
		notifyDataSetChanged();
	}
	
	class ViewHolder {

		// 学院标题
		private TextView collegeTitle;
		
		// 学院图标
		private ImageView collegeImage;
		
		// 选中按钮
		private CheckBox checkBox;
	}

}
