/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): creates, sends
 * and lists messages of the in-process chat service. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

	public V2TIMMessage createTextMessage(String text) {
		V2TIMMessage m = new V2TIMMessage();
		m.text = text;
		return m;
	}

	/** Only group messages exist here: userID is ignored and groupID must name a group joined. */
	public String sendMessage(V2TIMMessage message, String userID, String groupID, int priority,
			boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
		int code = 0;
		synchronized (V2TIMManager.groups) {
			V2TIMManager.Group g = V2TIMManager.groups.get(groupID);
			String me = V2TIMManager.loginUser;
			if (me == null) {
				code = V2TIMManager.ERR_NOT_LOGGED_IN;
			} else if (g == null || !g.members.contains(me)) {
				code = V2TIMManager.ERR_NOT_MEMBER;
			} else {
				V2TIMUserFullInfo self = V2TIMManager.profiles.get(me);
				message.sender = me;
				message.nickName = self == null ? null : self.getNickName();
				message.faceUrl = self == null ? null : self.getFaceUrl();
				message.groupID = groupID;
				message.timestamp = System.currentTimeMillis() / 1000;
				g.messages.add(message);
			}
		}
		int c = code;
		V2TIMManager.main.post(() -> {
			if (c == 0) {
				callback.onProgress(100);
				callback.onSuccess(message);
			} else {
				callback.onError(c, "cannot send to " + groupID);
			}
		});
		// Unlike the SDK's message ID, two sends to one group in one second get the same value.
		return c == 0 ? groupID + "-" + message.timestamp : null;
	}

	/** The messages of a group, oldest first. */
	public List<V2TIMMessage> getGroupMessages(String groupID) {
		synchronized (V2TIMManager.groups) {
			V2TIMManager.Group g = V2TIMManager.groups.get(groupID);
			return g == null ? new ArrayList<>() : new ArrayList<>(g.messages);
		}
	}
}
