/* Stand-in for the Tencent IM SDK (com.tencent.imsdk, native, not loadable here): an in-process
 * chat service. It keeps the groups, their members and messages in memory for the life of the
 * process (there is no chat server here); results arrive on the main thread. */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {

	/** Error codes the callers react to. */
	static final int ERR_NOT_LOGGED_IN = 6014, ERR_GROUP_NOT_FOUND = 10010, ERR_ALREADY_MEMBER = 10013,
			ERR_NOT_MEMBER = 10007, ERR_GROUP_ID_IN_USE = 10025, ERR_NO_SIG = 70001;

	private static final V2TIMManager instance = new V2TIMManager();
	private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
	private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
	static final Handler main = new Handler(Looper.getMainLooper());

	/** A group held by the service. */
	static class Group {
		V2TIMGroupInfo info;
		final Set<String> members = new LinkedHashSet<>();
		final List<V2TIMMessage> messages = new ArrayList<>();
	}

	static final Map<String, Group> groups = new LinkedHashMap<>();
	static final Map<String, V2TIMUserFullInfo> profiles = new LinkedHashMap<>();
	static String loginUser;

	public static V2TIMManager getInstance() {
		return instance;
	}

	public static V2TIMGroupManager getGroupManager() {
		return groupManager;
	}

	public static V2TIMMessageManager getMessageManager() {
		return messageManager;
	}

	public boolean initSDK(Context context, int sdkAppId) {
		// Always true, and context and sdkAppId are ignored, unlike the SDK, which starts its
		// service.
		return true;
	}

	public void login(String userID, String userSig, V2TIMCallback callback) {
		// Any non-empty signature passes; the SDK has the server verify userSig.
		if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
			fail(callback, ERR_NO_SIG, "user id or signature missing");
			return;
		}
		synchronized (groups) {
			loginUser = userID;
		}
		main.post(callback::onSuccess);
	}

	public String getLoginUser() {
		return loginUser;
	}

	/** The profile the logged-in user set, or null. */
	public V2TIMUserFullInfo getSelfInfo() {
		synchronized (groups) {
			return loginUser == null ? null : profiles.get(loginUser);
		}
	}

	public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
		synchronized (groups) {
			if (loginUser == null) {
				fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
				return;
			}
			profiles.put(loginUser, info);
		}
		main.post(callback::onSuccess);
	}

	public void joinGroup(String groupID, String message, V2TIMCallback callback) {
		synchronized (groups) {
			Group g = groups.get(groupID);
			if (loginUser == null) {
				fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
			} else if (g == null) {
				fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
			} else if (!g.members.add(loginUser)) {
				fail(callback, ERR_ALREADY_MEMBER, "already a member");
			} else {
				main.post(callback::onSuccess);
			}
		}
	}

	static void fail(V2TIMCallback callback, int code, String desc) {
		main.post(() -> callback.onError(code, desc));
	}
}
