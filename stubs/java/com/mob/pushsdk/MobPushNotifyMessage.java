/* Stand-in for MobPush's notification message (push service, not served). */
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {

	private HashMap<String, String> extrasMap;

	public HashMap<String, String> getExtrasMap() {
		return extrasMap;
	}
}
