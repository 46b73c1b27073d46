/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): a text message. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {

	String text, sender, nickName, faceUrl, groupID;
	long timestamp;

	public String getText() {
		return text;
	}

	public String getSender() {
		return sender;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getGroupID() {
		return groupID;
	}

	/** Seconds since the epoch, set when sent. */
	public long getTimestamp() {
		return timestamp;
	}
}
