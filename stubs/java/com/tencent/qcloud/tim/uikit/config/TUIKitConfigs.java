/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not served):
 * the settings handed to TUIKit.init; this stand-in has none to change. */
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {

	private static final TUIKitConfigs configs = new TUIKitConfigs();

	public static TUIKitConfigs getConfigs() {
		return configs;
	}
}
