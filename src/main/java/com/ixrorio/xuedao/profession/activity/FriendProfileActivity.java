/*
 * Shows one ChatInfo from the "content" extra: a name line that falls back to the ID, and a fixed
 * "ID：" line. The only action is going back.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

/**
 * @describe 聊天对象的资料页（单聊），资料来自 extra "content" 的 ChatInfo
 */
public class FriendProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // The extra must be a ChatInfo. AddMoreActivity passes one with only the ID set.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("content");
        // With no chat name, as when opened from the add-friend search, the ID fills both lines:
        // an ID of "abc" shows "abc" and "ID：abc".
        String name = chatInfo.getChatName();
        ((TextView) findViewById(R.id.friend_name)).setText(name == null ? chatInfo.getId() : name);
        ((TextView) findViewById(R.id.friend_id)).setText("ID：" + chatInfo.getId());
        backBtn = (ImageButton) findViewById(R.id.friend_profile_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
