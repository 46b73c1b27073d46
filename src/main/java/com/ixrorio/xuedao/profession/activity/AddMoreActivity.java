/*
 * Reads the isGroup extra once in onCreate and uses it to set the title, input hint and action
 * button label, so one layout serves both modes. The action button's handler trims the typed ID
 * and stops with a toast if it is empty. In group mode it asks the IM SDK to join that group with
 * a fixed request message. Otherwise it wraps the ID in a ChatInfo and opens
 * FriendProfileActivity. A successful join closes this screen, while the profile path leaves it on
 * the back stack.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

/**
 * @describe 通讯录“+”：按 ID 加入群聊（isGroup 为 true），或按 ID 查看用户资料（添加好友）
 */
public class AddMoreActivity extends BaseActivity {

    /**
     * Fixed for the screen's lifetime. It is false when the caller passes no "isGroup" extra,
     * which selects the user lookup.
     */
    private boolean isGroup;
    private EditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        ((TextView) findViewById(R.id.add_more_title)).setText(isGroup ? "添加群聊" : "添加好友");
        idInput = (EditText) findViewById(R.id.add_more_id);
        idInput.setHint(isGroup ? "请输入群ID" : "请输入用户ID");
        TextView addBtn = (TextView) findViewById(R.id.add_more_btn);
        addBtn.setText(isGroup ? "申请加入" : "查找");
        // Both buttons share mOnClickListener, which tells them apart by view ID.
        addBtn.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.add_more_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_more_back_btn:
                    finish();
                    break;
                case R.id.add_more_btn:
                    // Trimming makes input of only spaces count as empty: "  " becomes "" and gets
                    // the prompt toast.
                    String id = idInput.getText().toString().trim();
                    if (id.length() == 0) {
                        Toast.makeText(AddMoreActivity.this, "请输入ID", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (isGroup) {
                        joinGroup(id);
                    } else {
                        // Only the ID is set, so the profile page has no chat name and shows the
                        // ID in its place.
                        ChatInfo contact = new ChatInfo();
                        contact.setId(id);
                        Intent intent = new Intent(AddMoreActivity.this, FriendProfileActivity.class);
                        intent.putExtra("content", contact);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    private void joinGroup(String groupId) {
        // On error the screen stays open and shows the SDK's description in a toast, so the user
        // can edit the ID and try again.
        V2TIMManager.getInstance().joinGroup(groupId, "我要进群", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(AddMoreActivity.this, "加群成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(AddMoreActivity.this, "加群失败：" + desc, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
