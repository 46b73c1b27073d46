/* Stand-in for MobPush (push service, not served): a plain stand-in with no push server; it keeps
 * the registered receivers and the device's tags and reports tag changes to the receivers. The push
 * server's part (deliver) is played by the launcher's push command. The state belongs to the running
 * application, as a device's push registration belongs to its app process. */
package com.mob.pushsdk;

import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MobPush {

	private static final List<MobPushReceiver> receivers = new ArrayList<>();
	private static final Set<String> tags = new LinkedHashSet<>();
	private static boolean showBadge;
	private static Context process;

	/** Starts empty for an application that hasn't registered here yet. */
	private static void forThisProcess() {
		if (process != MobSDK.getContext()) {
			process = MobSDK.getContext();
			receivers.clear();
			tags.clear();
		}
	}

	public static synchronized void addPushReceiver(MobPushReceiver receiver) {
		forThisProcess();
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public static void setShowBadge(boolean show) {
		showBadge = show;
	}

	public static synchronized void addTags(String[] newTags) {
		forThisProcess();
		tags.addAll(Arrays.asList(newTags));
		tagsChanged(newTags, 0);
	}

	public static synchronized void cleanTags() {
		forThisProcess();
		String[] old = tags.toArray(new String[0]);
		tags.clear();
		tagsChanged(old, 3);
	}

	private static void tagsChanged(String[] changed, int operation) {
		for (MobPushReceiver r : new ArrayList<>(receivers)) {
			r.onTagsCallback(MobSDK.getContext(), changed, operation, 0);
		}
	}

	/**
	 * The push server sends a notification to the devices that hold the tag: each receiver gets it,
	 * then the user opens it. Returns whether this device got it.
	 */
	public static synchronized boolean deliver(String tag, String content, HashMap<String, String> extras) {
		forThisProcess();
		if (!tags.contains(tag)) {
			return false;
		}
		MobPushNotifyMessage message = new MobPushNotifyMessage(content, extras);
		for (MobPushReceiver r : new ArrayList<>(receivers)) {
			r.onNotifyMessageReceive(MobSDK.getContext(), message);
		}
		for (MobPushReceiver r : new ArrayList<>(receivers)) {
			r.onNotifyMessageOpenedReceive(MobSDK.getContext(), message);
		}
		return true;
	}
}
