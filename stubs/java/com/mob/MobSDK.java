/* Stand-in for MobSDK (MobTech core, not served): keeps the user's privacy-policy grant, which
 * isAuth reports (1 = granted), and hands out the application context. */
package com.mob;

import android.content.Context;

import com.mob.tools.utils.DeviceHelper;

public class MobSDK {

	private static volatile boolean granted;

	public static Context getContext() {
		return DeviceHelper.getApplication();
	}

	/** 1 once the app has submitted a granted policy result, else 0. */
	public static int isAuth() {
		return granted ? 1 : 0;
	}

	public static void submitPolicyGrantResult(boolean grant, OperationCallback<Void> callback) {
		granted = grant;
		if (callback != null) {
			callback.onComplete(null);
		}
	}
}
