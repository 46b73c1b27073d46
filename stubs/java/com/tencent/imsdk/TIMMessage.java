/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here): a message
 * made on this device. The v1 API has no sending path here (the app sends through V2TIMManager),
 * so a message stays unsent, from the logged-in user, in a one-to-one conversation. */
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

	private final List<TIMElem> elems = new ArrayList<>();
	private final long timestamp = System.currentTimeMillis() / 1000;
	private final String sender = V2TIMManager.getInstance().getLoginUser();
	private boolean removed;

	/** 0 on success. */
	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	public TIMElem getElement(int i) {
		return elems.get(i);
	}

	public int getElementCount() {
		return elems.size();
	}

	public TIMConversation getConversation() {
		return new TIMConversation(TIMConversationType.C2C);
	}

	public String getSender() {
		return sender;
	}

	/** Null: the message is not in a group. */
	public TIMGroupMemberInfo getSenderGroupMemberProfile() {
		return null;
	}

	public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
		V2TIMUserFullInfo self = V2TIMManager.getInstance().getSelfInfo();
		callback.onSuccess(self == null ? new TIMUserProfile(sender, null)
				: new TIMUserProfile(self.getNickName(), self.getFaceUrl()));
	}

	public boolean isSelf() {
		// Always true here, unlike the SDK, which compares the sender with the logged-in user.
		return true;
	}

	/** Deletes the message; true the first time. */
	public boolean remove() {
		boolean was = !removed;
		removed = true;
		return was;
	}

	public TIMMessageStatus status() {
		return TIMMessageStatus.Sending;
	}

	/** Seconds since the epoch when the message was made. */
	public long timestamp() {
		return timestamp;
	}
}
