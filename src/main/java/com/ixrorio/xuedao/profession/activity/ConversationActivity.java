/*
 * Shows the user's IM conversation list for one subject, and first puts the user into that
 * subject's class group. onCreate reads the subject from the intent. requestSig then fetches an IM
 * signature, logs in through TUIKit, sets the nickname and avatar, and calls addGroup. addGroup
 * joins the group whose ID is the subject ID, or creates it through creatGroup for certain error
 * codes. After a join or creation, sendMessage posts a text to the group and intConversation
 * builds the list, whose items open ChatActivity. All these steps use the subject ID, title and
 * user ID that initBaseData sets, so initBaseData must run before requestSig.
 */
package com.ixrorio.xuedao.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ConversationActivity extends BaseActivity {
    private ConversationLayout mConversationLayout;
    private TextView myClassBtn;
    /**
     * Subject ID from the intent, 0 when absent; it is used as the group ID string and is passed
     * on to ChatActivity.
     */
    private int subjectId;
    private String subjectTitle;
    /**
     * Group name, used only when the group is created; initBaseData builds it from subjectTitle.
     */
    private String  groupTilte;
    /**
     * Shared by the back button, which closes this screen, and the my-class button, which opens
     * MyClassGroupActivity.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.conversation_back_btn:
                    finish();
                    break;
                case R.id.my_class_btn:
                    Intent intent=new Intent();
                    intent.setClass(ConversationActivity.this,MyClassGroupActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * IM signature read from the result field of the signature response and passed to
     * TUIKit.login.
     */
    private String userSig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // Must run first, because requestSig formats its URL with userId, which initBaseData sets.
        initBaseData();
        requestSig();
    }

    private void initBaseData() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subject_id", 0);
        subjectTitle=intent.getStringExtra("subject_title");
        // A title longer than seven characters keeps only its first six, then an ellipsis, then
        // the 群 suffix. For example, a ten-character title becomes six characters, …, 群, while a
        // seven-character title is kept whole.
        if(subjectTitle.length()>7){
            groupTilte=subjectTitle.substring(0,6)+"…"+"群";
        }else {
            groupTilte=subjectTitle+"群";
        }
        mMyApplication = (MyApplication) getApplication();
        // userId and mMyApplication are not declared in this class, so they come from
        // BaseActivity. The signature URL, the login and the group member list all use this ID.
        userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
        myClassBtn = findViewById(R.id.my_class_btn);
        myClassBtn.setOnClickListener(mOnClickListener);
        backBtn = findViewById(R.id.conversation_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Called after the group step ends or IM login fails, so the list is built once IM login has
     * been attempted.
     */
    private void intConversation() {
        mConversationLayout = findViewById(R.id.conversation_layout);
        mConversationLayout.initDefault();

        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
            }
        });
        // Tapping a conversation opens its chat through startChatActivity.
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
    }
    /**
     * Steps run strictly in order: fetch signature, log in, set nickname and avatar, then join the
     * group. Each step starts from the previous one's callback.
     */
    private void requestSig() {
        // 获取IM登录密码
        String url=String.format(RequestUrl.SIG2,userId);
        Map<String,Object> params=new HashMap<>();
        // The signature request sends no parameters. Only a successful response continues the
        // chain; onError, onCancelled and onFinished just call the base handlers.
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject =new JSONObject(result);
                    // If the response is not JSON or has no result field, the exception is only
                    // printed. The login below still runs with userSig unchanged, which is null on
                    // the first call.
                    userSig=jsonObject.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 登录IM SDK
                TUIKit.login(userId, userSig, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.e("IM","你登录成功了呢~");
                        // The IM profile uses the public user's avatar URL and nickname, while the
                        // IM user ID is the xuedao user's ID.
                        V2TIMUserFullInfo v2TIMUserFullInfo=new V2TIMUserFullInfo();
                        v2TIMUserFullInfo.setFaceUrl( mMyApplication.getUserInfo().getPublicUser().getUHeadUrl());
                        v2TIMUserFullInfo.setNickname( mMyApplication.getUserInfo().getPublicUser().getUbNickName());
                        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e("live","设置名字和头像成功");
                                // The group step runs whether or not setting the profile
                                // succeeds. A login failure still initialises the conversation
                                // list.
                                addGroup();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                Log.e("IM","设置名字和头像失败"+code+desc);
                                addGroup();
                            }
                        });
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("IM","你登录失败了呢~"+errCode+errMsg);
                        intConversation();
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }
    /**
     * 点击会话列表进入界面，开始聊天
     */
    private void startChatActivity(ConversationInfo conv) {
        ChatInfo info = new ChatInfo();
        // Group conversations get chat type 2 and all others type 1; the conversation title
        // becomes the chat name.
        info.setType(conv.isGroup()? 2 : 1);
        info.setId(conv.getId());
        info.setChatName(conv.getTitle());

        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that. subject_id is passed along with the ChatInfo.
        Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.putExtra("subject_id", subjectId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
    //加入群
    public void addGroup(){
        // 加入群
        V2TIMManager.getInstance().joinGroup(subjectId+"", "我要进群", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("joinGroup","加群成功");

                // The notice text is sent first, but the list is built at once without waiting for
                // the send result.
                sendMessage(subjectId+"");
                intConversation();
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("joinGroup","加群失败"+code+desc);
                // Only code 10013 builds the list here, and only 10015 or 10010 go on to create
                // the group. Any other code is just logged, so the list is not built.
                if(code==10013){
                    intConversation();
                }
                if(code==10015||code==10010){
                    creatGroup();
                }
            }
        });
    }
    private void creatGroup() {
        // Uses the same ID that addGroup tried to join, so later join attempts reach the group
        // created here.
        V2TIMGroupInfo v2TIMGroupInfo=new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupName(groupTilte);
        v2TIMGroupInfo.setGroupType("Meeting");//设置群组类型为会议群
        v2TIMGroupInfo.setIntroduction("班级群");
        v2TIMGroupInfo.setGroupID(subjectId+"");
        v2TIMGroupInfo.setFaceUrl("https://images.example/3.png");
        //填充成员信息
        List<V2TIMCreateGroupMemberInfo> v2TIMCreateGroupMemberInfoList=new ArrayList<>();
        // The member list holds only the current user, whose numeric ID is turned into a string.
        V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo=new V2TIMCreateGroupMemberInfo();
        v2TIMCreateGroupMemberInfo.setUserID(userId+"");
        v2TIMCreateGroupMemberInfoList.add(v2TIMCreateGroupMemberInfo);
        //创建群
        V2TIMManager.getGroupManager().createGroup( v2TIMGroupInfo,
                v2TIMCreateGroupMemberInfoList,
                new V2TIMValueCallback<String>() {
                    @Override
                    public void onSuccess(String groupId) {
                        Log.e("creatGroup","创建班级成功了");
                        // The groupId returned by the callback is not used; the notice goes to the
                        // subject-ID group set above.
                        sendMessage(subjectId+"");
                        intConversation();

                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A failed creation still builds the conversation list.
                        Log.e("creatGroup","创建班级失败了"+code+desc);
                        intConversation();
                    }
                });
    }
    /**
     * Sends a fixed text to the given group, with no single receiver, priority 0 and no push info.
     * The result is only logged through TUIKitLog.
     */
    private static void sendMessage(String groupId){
        // 创建文本消息并发送
        V2TIMMessage v2TIMMessage=V2TIMManager.getMessageManager().createTextMessage("我加入群了");
        // 发送到群ID
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupId, 0,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        TUIKitLog.e("grop","sendTipsMessage onSuccess" );

                    }

                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.e("grop","sendTipsMessage fail:" + code + "=" + desc);
                    }
                });

    }
}
