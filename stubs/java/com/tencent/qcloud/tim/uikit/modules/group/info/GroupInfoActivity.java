/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a group's details (extra "group_id"): its name, id,
 * member count and message count. */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;

public class GroupInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra("group_id");
		String name = id;
		for (V2TIMGroupInfo g : V2TIMManager.getGroupManager().getJoinedGroups()) {
			if (g.getGroupID().equals(id)) {
				name = g.getGroupName();
			}
		}
		TextView view = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		// Plain read-only text; TUIKit's page shows members and group actions.
		view.setText("群名称: " + name + "\n群ID: " + id + "\n成员: " + V2TIMManager.getGroupManager().getMemberCount(id)
				+ "\n消息: " + V2TIMManager.getMessageManager().getGroupMessages(id).size());
		setContentView(view);
	}
}
