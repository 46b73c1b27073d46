/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): the list of conversations, each row its title over its last
 * message; a tap goes to the listener. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLayout extends ListView {

	private final List<ConversationInfo> items = new ArrayList<>();
	private OnItemClickListener listener;

	public ConversationListLayout(Context context) {
		this(context, null);
	}

	public ConversationListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new ArrayAdapter<ConversationInfo>(context, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ConversationInfo c = items.get(position);
				LinearLayout row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				int pad = ScreenUtil.getPxByDp(12);
				row.setPadding(pad, pad, pad, pad);
				// Rows here show only the title and last message, without the avatar, time and
				// unread count that TUIKit's conversation rows show.
				for (String text : new String[]{c.getTitle(), c.getLastMessage()}) {
					if (text != null) {
						TextView line = new TextView(getContext());
						line.setText(text);
						row.addView(line);
					}
				}
				return row;
			}
		});
		setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
			if (listener != null) {
				listener.onItemClick(view, position, items.get(position));
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setConversations(List<ConversationInfo> list) {
		items.clear();
		items.addAll(list);
		((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, ConversationInfo conversationInfo);
	}
}
