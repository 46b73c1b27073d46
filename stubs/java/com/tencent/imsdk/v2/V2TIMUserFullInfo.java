/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): a user's
 * profile. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

	private String faceUrl, nickname;

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
