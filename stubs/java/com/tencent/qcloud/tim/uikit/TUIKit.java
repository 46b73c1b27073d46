/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not served):
 * starts the chat service and logs a user in. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {

	public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
		// configs is ignored here; TUIKit applies them.
		V2TIMManager.getInstance().initSDK(context, sdkAppID);
	}

	public static void login(String userid, String usersig, IUIKitCallBack callback) {
		V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
			@Override
			public void onSuccess() {
				callback.onSuccess(null);
			}

			@Override
			public void onError(int code, String desc) {
				callback.onError("TUIKit", code, desc);
			}
		});
	}
}
