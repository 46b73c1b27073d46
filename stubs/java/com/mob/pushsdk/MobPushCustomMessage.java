/* Stand-in for MobPush's pass-through message (push service, not served). */
package com.mob.pushsdk;

public class MobPushCustomMessage {

	private String content;

	public String getContent() {
		return content;
	}
}
