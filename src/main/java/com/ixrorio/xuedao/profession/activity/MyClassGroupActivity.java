/*
 * Shows the user's groups in a ContactListView and opens a group chat in ChatActivity when one is
 * tapped. onCreate binds the back button first and then loads the list. Each tap builds a ChatInfo
 * from the tapped contact and passes it to ChatActivity under the "chatInfo" extra.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;

public class MyClassGroupActivity extends BaseActivity {
    private ContactListView mListView;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.class_group_back_btn) {
                MyClassGroupActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group);
        StatusBarUtil.setColor(MyClassGroupActivity.this, 0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(MyClassGroupActivity.this);
        initContactList();
        loadDataSource();
    }

    private void initContactList() {
        // backBtn is a field inherited from BaseActivity.
        backBtn = (ImageButton) findViewById(R.id.class_group_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    public void loadDataSource() {
        mListView = (ContactListView) findViewById(R.id.group_list);
        // 3: group list
        mListView.loadDataSource(3);
        // The click listener is set after loadDataSource is called, so it covers every row the
        // list shows.
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                ChatInfo chatInfo = new ChatInfo();
                // 2: group chat
                chatInfo.setType(2);
                // The display name falls back in order: remark, then nickname, then id. For
                // example, a contact with an empty remark and the nickname "Math A" opens as "Math
                // A".
                String chatName = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    chatName = contact.getNickname();
                }
                chatInfo.setChatName(chatName);
                // The chat is keyed by the contact id whatever display name was chosen, so
                // renaming a group does not change which chat opens.
                chatInfo.setId(contact.getId());
                Intent intent = new Intent(MyClassGroupActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // FLAG_ACTIVITY_NEW_TASK asks Android to start ChatActivity in a new task, or in
                // an existing task that matches its affinity, rather than the caller's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

}
