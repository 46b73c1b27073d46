/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * a group member's card. */
package com.tencent.imsdk;

public class TIMGroupMemberInfo {

	private String nameCard;

	public String getNameCard() {
		return nameCard;
	}
}
