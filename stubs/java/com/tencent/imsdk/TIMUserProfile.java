/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * a user's profile. */
package com.tencent.imsdk;

public class TIMUserProfile {

	private final String nickName, faceUrl;

	TIMUserProfile(String nickName, String faceUrl) {
		this.nickName = nickName;
		this.faceUrl = faceUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}
}
