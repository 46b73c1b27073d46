/* Stand-in for MobPush (push service, not served): a plain stand-in with no push server; it keeps
 * the registered receivers and the tags and reports tag changes to the receivers. */
package com.mob.pushsdk;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MobPush {

	private static final List<MobPushReceiver> receivers = new ArrayList<>();
	private static final Set<String> tags = new LinkedHashSet<>();
	private static boolean showBadge;

	public static synchronized void addPushReceiver(MobPushReceiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public static void setShowBadge(boolean show) {
		showBadge = show;
	}

	public static synchronized void addTags(String[] newTags) {
		tags.addAll(Arrays.asList(newTags));
		tagsChanged(newTags, 0);
	}

	public static synchronized void cleanTags() {
		String[] old = tags.toArray(new String[0]);
		tags.clear();
		tagsChanged(old, 3);
	}

	private static void tagsChanged(String[] changed, int operation) {
		for (MobPushReceiver r : new ArrayList<>(receivers)) {
			r.onTagsCallback(MobSDK.getContext(), changed, operation, 0);
		}
	}
}
