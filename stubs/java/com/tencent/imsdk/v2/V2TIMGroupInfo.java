/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): a group's
 * profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {

	private String groupID, groupName, groupType, introduction, faceUrl;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Unlike the Tencent IM SDK's class, this stub has no getGroupType or getIntroduction.
	 */
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
}
