/*
 * Shows the instant-messaging conversation list from Tencent's TIM UIKit and opens ChatActivity
 * when a conversation is tapped. initChat initialises the ConversationLayout with its defaults and
 * registers the item click handling. startChatActivity copies the tapped ConversationInfo into a
 * ChatInfo (type 2 for group, 1 for single chat, plus id and title) and sends it as the "chatInfo"
 * extra. Because it starts the activity from the application context rather than an Activity, it
 * adds FLAG_ACTIVITY_NEW_TASK, which Android requires for that case.
 */
package com.ixrorio.xuedao.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.activity.ChatActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;

public class ChatFragment extends BaseFragment {

    private ConversationLayout mConversationLayout; // 会话列表面板

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain conversation_layout, which initChat looks up.
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Setup runs before the view is returned, so the list is configured before it is attached.
        initChat(rootView);
        return rootView;
    }

    /**
     * 初始化聊天布局。
     *
     * @param view 传入的视图对象。
     */
    private void initChat(View view) {
        // 初始化会话布局。
        mConversationLayout = view.findViewById(R.id.conversation_layout);
        // 默认初始化会话布局。
        mConversationLayout.initDefault();
        // 在会话列表项点击事件中进行空实现，即不做任何操作。
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {

            }
        });
        // 跳转到聊天页面
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                // The tapped row's ConversationInfo supplies everything the chat screen needs: the
                // group flag, the id and the title.
                startChatActivity(messageInfo);
            }
        });
    }

    /**
     * 启动聊天活动。
     *
     * @param conversationInfo 包含会话信息的ConversationInfo对象。
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        // 创建ChatInfo对象。
        ChatInfo chatInfo = new ChatInfo();
        // 如果会话信息为群组，则类型为2（群聊）；否则为1（单聊）。
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        // 设置聊天信息的ID为会话信息的ID。
        chatInfo.setId(conversationInfo.getId());
        // 设置聊天信息的聊天名称为会话信息的标题。
        chatInfo.setChatName(conversationInfo.getTitle());
        // 创建意图，用于启动聊天活动。
        Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
        // 将聊天信息放入意图的Extra中，键为"chatInfo"。
        intent.putExtra("chatInfo", chatInfo);
        // 设置意图标志为FLAG_ACTIVITY_NEW_TASK，使其在新任务中启动。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 启动聊天活动。
        MyApplication.getInstance().startActivity(intent);
    }



}
