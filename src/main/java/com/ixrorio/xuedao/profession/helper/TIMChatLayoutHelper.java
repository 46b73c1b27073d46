package com.ixrorio.xuedao.profession.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ixrorio.xuedao.profession.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * Gives the class chat screen the app's look on top of TUIKit's defaults.
 */
public class TIMChatLayoutHelper {

    private Context mContext;

    public TIMChatLayoutHelper(Context context) {
        mContext = context;
    }

    /** @param isGroup whether the chat is a group chat (both callers pass false) */
    public void customizeChatLayout(ChatLayout layout, boolean isGroup) {
        layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }
}
