/*
 * Opens an instant-messaging conversation from the ChatInfo passed in the launch intent, shown in
 * the chat kit's ChatLayout with a customized layout. Group chats (type 2) get a details button
 * that leads to GroupInfoActivity, and tapping a sender's avatar opens FriendProfileActivity. A
 * receiver registered on creation listens for the "check_data_list" action and opens
 * MyDocumentDownloadActivity for the subject id from the launch intent. onDestroy unregisters that
 * receiver.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.helper.TIMChatLayoutHelper;

/**
 * 即时通讯聊天主页
 */
public class ChatActivity extends BaseActivity {

    private ChatLayout mChatLayout;
    private ImageView groupDetails;
    private TextView groupTitle;
    private ChatInfo mChatInfo;
    private UpdateReceiver mReceiver;
    /**
     * subject_id from the launch intent. It is used only as the object_id when the document
     * broadcast arrives.
     */
    private int subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initChatAct();
    }

    private void initChatAct() {
        Intent intent = getIntent();
        // The extras and their chatInfo entry must be present, because the title and the layout
        // below read mChatInfo directly.
        mChatInfo = (ChatInfo) intent.getExtras().getSerializable("chatInfo");
        subjectId=intent.getIntExtra("subject_id",0);
        groupTitle = findViewById(R.id.group_title);
        groupTitle.setText(mChatInfo.getChatName());
        mChatLayout = findViewById(R.id.chat_layout);
        // initDefault runs before setChatInfo and before the helper customizes the layout.
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        TIMChatLayoutHelper helper = new TIMChatLayoutHelper(this);
        // Registered here with the activity as its context and unregistered in onDestroy, so it
        // only receives broadcasts while this screen exists.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
        groupDetails = findViewById(R.id.group_details);
        // Both branches customize the layout the same way. Only the details button's visibility
        // and listener depend on the chat type.
        if (mChatInfo.getType() == 2) {  //群主页由GroupInfoActivity实现
            groupDetails.setOnClickListener(mOnClickListener);
            groupDetails.setVisibility(View.VISIBLE);
            helper.customizeChatLayout(mChatLayout, false);
        } else {  //单聊主页是FriendProfileActivity实现的
            groupDetails.setVisibility(View.GONE);
            helper.customizeChatLayout(mChatLayout, false);
        }
        backBtn = (ImageButton) findViewById(R.id.class_group_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The pop-up menu is given position - 1 rather than the position reported to this
                // callback.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Only the sender id is copied into the new ChatInfo passed to the profile screen.
                if (messageInfo == null) return;
                ChatInfo contact = new ChatInfo();
                contact.setId(messageInfo.getFromUser());
                Intent intent = new Intent(ChatActivity.this, FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content",contact);
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.group_details:
                    Intent intent = new Intent(ChatActivity.this, GroupInfoActivity.class);
                    intent.putExtra("group_id", mChatInfo.getId());
                    startActivity(intent);
                    break;
                case R.id.class_group_back_btn:
                    finish();
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch prints the
            // error instead of letting onDestroy fail.
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared as an inner class so onReceive can start activities from ChatActivity and read
     * subjectId.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context con) {
            context = con;
        }

        /**
         * 注册广播
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("check_data_list");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception raised while matching the action or starting the activity is printed,
            // and the broadcast is otherwise ignored.
            try {
                if (intent.getAction().equals("check_data_list")) {
                    Intent intent1 = new Intent();
                    intent1.setClass(ChatActivity.this, MyDocumentDownloadActivity.class);
                    intent1.putExtra("is_my_course", true);
                    intent1.putExtra("object_id", subjectId);
                    startActivity(intent1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
