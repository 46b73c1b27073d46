/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a list of contacts. loadDataSource(3) lists the groups
 * joined; any other source lists friends, and the chat service here keeps no friends. */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends ListView {

	/** The source that lists the groups joined. */
	public static final int DATA_TYPE_GROUP_LIST = 3;

	private final List<ContactItemBean> items = new ArrayList<>();
	private OnItemClickListener listener;

	public ContactListView(Context context) {
		this(context, null);
	}

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new ArrayAdapter<ContactItemBean>(context, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ContactItemBean c = items.get(position);
				TextView row = new TextView(getContext());
				int pad = ScreenUtil.getPxByDp(12);
				row.setPadding(pad, pad, pad, pad);
				row.setText(c.getRemark() != null ? c.getRemark() : c.getNickname() != null ? c.getNickname() : c.getId());
				return row;
			}
		});
		setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
			if (listener != null) {
				listener.onItemClick(position, items.get(position));
			}
		});
	}

	public void loadDataSource(int dataSource) {
		items.clear();
		// Any source but the group list leaves the list empty here, whereas TUIKit's list loads
		// friends or the blacklist from the SDK.
		if (dataSource == DATA_TYPE_GROUP_LIST) {
			for (V2TIMGroupInfo g : V2TIMManager.getGroupManager().getJoinedGroups()) {
				items.add(new ContactItemBean(g.getGroupID(), null, g.getGroupName()));
			}
		}
		((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, ContactItemBean contact);
	}
}
