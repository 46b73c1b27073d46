/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * the conversation a message belongs to. */
package com.tencent.imsdk;

public class TIMConversation {

	private final TIMConversationType type;

	TIMConversation(TIMConversationType type) {
		this.type = type;
	}

	public TIMConversationType getType() {
		return type;
	}
}
