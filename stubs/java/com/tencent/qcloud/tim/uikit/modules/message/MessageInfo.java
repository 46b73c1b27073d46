/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): one message as the chat shows it. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {

	private final V2TIMMessage message;

	public MessageInfo(V2TIMMessage message) {
		this.message = message;
	}

	public V2TIMMessage getTimMessage() {
		return message;
	}

	public String getFromUser() {
		return message.getSender();
	}
}
