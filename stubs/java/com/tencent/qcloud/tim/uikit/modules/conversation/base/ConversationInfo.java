/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): one row of the conversation list. */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {

	private final String id, title, lastMessage;
	private final boolean group;

	public ConversationInfo(String id, String title, boolean group, String lastMessage) {
		this.id = id;
		this.title = title;
		this.group = group;
		this.lastMessage = lastMessage;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isGroup() {
		return group;
	}

	/**
	 * A plain string here; TUIKit returns a MessageInfo.
	 */
	public String getLastMessage() {
		return lastMessage;
	}
}
