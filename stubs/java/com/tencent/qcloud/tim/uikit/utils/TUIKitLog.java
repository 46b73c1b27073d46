/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not served):
 * its log. */
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class TUIKitLog {

	public static void e(String tag, String msg) {
		Log.e("TUIKit-" + tag, msg);
	}
}
