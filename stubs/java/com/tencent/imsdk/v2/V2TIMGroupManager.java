/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): creates groups
 * in the in-process chat service. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

	public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> members,
			V2TIMValueCallback<String> callback) {
		int code = 0;
		// Used as given, even null; the SDK lets the server assign an ID when unset.
		String id = info.getGroupID();
		synchronized (V2TIMManager.groups) {
			if (V2TIMManager.loginUser == null) {
				code = V2TIMManager.ERR_NOT_LOGGED_IN;
			} else if (V2TIMManager.groups.containsKey(id)) {
				code = V2TIMManager.ERR_GROUP_ID_IN_USE;
			} else {
				V2TIMManager.Group g = new V2TIMManager.Group();
				g.info = info;
				g.members.add(V2TIMManager.loginUser);
				if (members != null) {
					for (V2TIMCreateGroupMemberInfo m : members) {
						g.members.add(m.getUserID());
					}
				}
				V2TIMManager.groups.put(id, g);
			}
		}
		int c = code;
		V2TIMManager.main.post(() -> {
			if (c == 0) {
				callback.onSuccess(id);
			} else {
				callback.onError(c, "cannot create group " + id);
			}
		});
	}

	/** The groups the logged-in user belongs to, in the order they were made. */
	public List<V2TIMGroupInfo> getJoinedGroups() {
		List<V2TIMGroupInfo> list = new ArrayList<>();
		synchronized (V2TIMManager.groups) {
			for (V2TIMManager.Group g : V2TIMManager.groups.values()) {
				if (g.members.contains(V2TIMManager.loginUser)) {
					list.add(g.info);
				}
			}
		}
		return list;
	}

	/** How many members a group has; 0 for an unknown group. */
	public int getMemberCount(String groupID) {
		synchronized (V2TIMManager.groups) {
			V2TIMManager.Group g = V2TIMManager.groups.get(groupID);
			return g == null ? 0 : g.members.size();
		}
	}
}
