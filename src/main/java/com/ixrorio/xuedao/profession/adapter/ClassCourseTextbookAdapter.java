/*
 * Binds textbook records to list rows that show a title, a description and an icon picked from the
 * record's document type. Each inflated row stores a holder in its tag, so its three child views
 * are looked up only once and reused on later binds.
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
import com.ixrorio.xuedao.profession.domain.TextbookList;

import java.util.List;

//列表适配器，主要是提高listview加载的效率
public class ClassCourseTextbookAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is read by position in every adapter method, so the row count follows its size.
	 */
	private List<TextbookList> mTextbookList;

	public ClassCourseTextbookAdapter(Context mContext,
			List<TextbookList> mTextbookList) {
		super();
		this.mContext = mContext;
		this.mTextbookList = mTextbookList;
	}

	@Override
	public int getCount() {
		return mTextbookList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTextbookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			// A recycled row brings back the holder that was stored in its tag when the row was
			// first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_textbook, parent, false);
			viewHolder.textbookTitle = (TextView) convertView
					.findViewById(R.id.textbook_title);
			viewHolder.textbookDescribe = (TextView) convertView
					.findViewById(R.id.textbook_describe);
			viewHolder.textbookIcon = (ImageView) convertView
					.findViewById(R.id.docment_type_image);
			convertView.setTag(viewHolder);
		}
		// 获取当前对象的数据
		TextbookList textbookList = mTextbookList.get(position);
		viewHolder.textbookTitle.setText(textbookList.getD_title());
		viewHolder.textbookDescribe.setText(textbookList.getD_desc());
		// The type checks run in order and match substrings, so the first match wins. A type of
		// "pptx" gets the ppt icon, "docx" gets the word icon, and a type containing none of the
		// three words falls through to the generic icon. Every branch sets an icon, so a recycled
		// row never keeps the icon of its previous record.
		if(textbookList.getD_document_type().contains("ppt")){
			viewHolder.textbookIcon.setImageResource(R.drawable.icon_docment_ppt);
		}else if(textbookList.getD_document_type().contains("pdf")){
			viewHolder.textbookIcon.setImageResource(R.drawable.icon_docment_pdf);
		}else if(textbookList.getD_document_type().contains("doc")){
			viewHolder.textbookIcon.setImageResource(R.drawable.icon_docment_word);
		}else{
			viewHolder.textbookIcon.setImageResource(R.drawable.icon_docment_other);
		}
		return convertView;
	}

	class ViewHolder {

		//电子教材标题
		private TextView textbookTitle;
		
		//电子教材的描述
		private TextView textbookDescribe;
		
		//电子教材类别的图标
		private ImageView textbookIcon;
	}

}
