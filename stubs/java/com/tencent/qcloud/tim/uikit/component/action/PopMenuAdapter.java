/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): the rows of a pop menu, each its icon and name. */
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PopMenuAdapter extends BaseAdapter {

	private List<PopMenuAction> dataSource = new ArrayList<>();

	public void setDataSource(List<PopMenuAction> dataSource) {
		this.dataSource = dataSource;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopMenuAction action = dataSource.get(position);
		// Builds a new row on every call and ignores convertView, whereas TUIKit's adapter
		// inflates its row layout once and reuses it.
		TextView row = new TextView(parent.getContext());
		int pad = ScreenUtil.getPxByDp(12);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setCompoundDrawablePadding(pad);
		row.setCompoundDrawablesWithIntrinsicBounds(action.getIconResId(), 0, 0, 0);
		row.setText(action.getActionName());
		return row;
	}
}
