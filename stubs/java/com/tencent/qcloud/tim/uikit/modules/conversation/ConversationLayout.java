/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): the conversations of the logged-in user: one per group
 * joined, newest message shown; read again each time its screen resumes. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationLayout extends FrameLayout {

	private final ConversationListLayout list;
	private boolean loaded;

	public ConversationLayout(Context context) {
		this(context, null);
	}

	public ConversationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ConversationListLayout(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (context instanceof LifecycleOwner) {
			((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
				// Reloads only when the screen resumes; TUIKit updates its list live as
				// conversations change.
				if (event == Lifecycle.Event.ON_RESUME && loaded) {
					initDefault();
				}
			});
		}
	}

	/** Loads the conversation list. */
	public void initDefault() {
		loaded = true;
		List<ConversationInfo> items = new ArrayList<>();
		for (V2TIMGroupInfo g : V2TIMManager.getGroupManager().getJoinedGroups()) {
			List<V2TIMMessage> msgs = V2TIMManager.getMessageManager().getGroupMessages(g.getGroupID());
			String last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1).getText();
			items.add(new ConversationInfo(g.getGroupID(), g.getGroupName(), true, last));
		}
		list.setConversations(items);
	}

	public ConversationListLayout getConversationList() {
		return list;
	}
}
