package com.ixrorio.xuedao.profession.helper;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * The configuration TUIKit is started with (MyApplication.initPrivacyData): TUIKit's defaults.
 */
public class TIMConfigHelper {

    public TUIKitConfigs getConfigs() {
        // Returns whatever TUIKitConfigs.getConfigs gives; nothing is changed here.
        return TUIKitConfigs.getConfigs();
    }
}
