package com.ixrorio.xuedao.profession.helper;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.ixrorio.xuedao.profession.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

/**
 * Gives the class chat screen the app's look on top of TUIKit's defaults, and the input bar's
 * 班级资料 action, which asks the open chat (check_data_list) for the class's documents.
 */
public class TIMChatLayoutHelper {

    private Context mContext;

    public TIMChatLayoutHelper(Context context) {
        mContext = context;
    }

    /** @param isGroup whether the chat is a group chat (both callers pass false) */
    public void customizeChatLayout(ChatLayout layout, boolean isGroup) {
        layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        InputMoreActionUnit classData = new InputMoreActionUnit();
        classData.setTitleId(R.string.class_data);
        // This is a broadcast, not a direct call: a receiver registered for check_data_list shows
        // the documents. Nothing happens when no receiver is registered.
        classData.setOnClickListener(v -> mContext.sendBroadcast(new Intent("check_data_list")));
        layout.getInputLayout().addAction(classData);
    }
}
