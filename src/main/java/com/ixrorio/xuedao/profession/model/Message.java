/*
 * Wraps an instant-messaging SDK message so a chat list row can draw it. Each subclass sets
 * message in its constructor and draws its content in showMessage, which is meant to clear the
 * bubble, fill the view returned by getBubbleView and then call showStatus. getBubbleView picks
 * the panel: the center one for flower and red-packet custom messages, the right one for the
 * user's own messages, and the left one otherwise. In group chats it also shows the sender's name
 * and avatar. hasTime is computed by setHasTime against the previous message, and getBubbleView
 * reads it to show or hide the time line.
 */
package com.ixrorio.xuedao.profession.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.ixrorio.xuedao.profession.adapter.ChatAdapter.ViewHolder;
import com.ixrorio.xuedao.profession.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.profession.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.profession.utils.TimeUtil;

/*
* 聊天的对象
* */
public abstract class Message {
    protected final String TAG = "Message";
    TIMMessage message;
    private boolean hasTime;//是否显示信息时间
    private String desc;

    /**
     * 聊天信息
     */
    public TIMMessage getMessage(){
        Log.e("ffff","33333333333");
        return message;
    }

    //展示聊天信息
    public abstract void showMessage(ViewHolder viewHolder, Context context);

    public abstract String getSummary();

    /*
    * 获取气泡View
    * */
    public RelativeLayout getBubbleView(ViewHolder holder) {
        //与上一条消息间隔超过五分钟就显示发送时间，否则不显示
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The time text is set even when the line is hidden, so a recycled holder never keeps
        // another message's time.
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(holder);
        //判断是什么类型的消息
        Message message1 = MessageFactory.getMessage(message);
        if (message1 instanceof CustomMessage) {
            CustomMessage message2 = (CustomMessage) message1;
            //此为自定义view
            if (message2.getType() == CustomMessage.Type.FLOWER
                    || message2.getType() == CustomMessage.Type.REDPACKET) {
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.centerPanel.setVisibility(View.VISIBLE);
                return holder.centerMessage;
            }
        }
        // Each branch sets all three panels, because a recycled holder may still show the panel of
        // its previous message.
        if (message.isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.centerPanel.setVisibility(View.GONE);
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.centerPanel.setVisibility(View.GONE);
            if (message.getConversation().getType() == TIMConversationType.Group) {
                holder.sender.setVisibility(View.VISIBLE);
                // The callback stores the nickname and face URL in userName and userFace. Those
                // fields are read below for the sender label and avatar, and the callback shows
                // them itself when the profile arrives after that.
                message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        userName = timUserProfile.getNickName();
                        userFace = timUserProfile.getFaceUrl();
                        // The nickname is written only when there is no group name card, so a name
                        // card set below keeps priority even when the profile arrives later.
                        if (message.getSenderGroupMemberProfile() == null
                                || TextUtils.isEmpty(message.getSenderGroupMemberProfile().getNameCard())) {
                            holder.sender.setText(TextUtils.isEmpty(userName) ? message.getSender() : userName);
                        }
                        ImageLoader.getInstance().displayImage(userFace, holder.leftAvatar,
                                ImageLoaderProperty.setUserImageProperty(),
                                new AnimateFirstDisplayListener());
                    }
                });
                // Name order: the group name card first, then a nickname cached by an earlier
                // callback, then the raw sender id.
                if (message.getSenderGroupMemberProfile() != null) {
                    String nameCard = message.getSenderGroupMemberProfile().getNameCard();
                    if (nameCard != null && nameCard.length() != 0)
                        userName = nameCard;
                }
                if (userName == null || userName.length() == 0)
                    userName = message.getSender();
                holder.sender.setText(userName);
                // On the first display userFace may still be null, and the avatar is loaded again
                // once the profile callback stores the URL.
                ImageLoader.getInstance().displayImage(userFace, holder.leftAvatar,
                        ImageLoaderProperty.setUserImageProperty(),
                        new AnimateFirstDisplayListener());
            } else {
                holder.sender.setVisibility(View.GONE);
            }
            return holder.leftMessage;
        }
    }

    /**
     * Written by the profile callback and by the name-card lookup, and kept across calls on this
     * instance, so a later redraw can reuse an earlier result.
     */
    String userName;
    String userFace;

    /*
    * 显示发送状态
    * */
    public void showStatus(ViewHolder holder) {
        // Only the two status views are changed here; other statuses leave them as they were.
        switch (message.status()) {
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                // A failed send also hides the left panel.
                holder.leftPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public abstract void save();

    public void remove() {
        if (message != null) message.remove();
    }

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * The parameter is the previous message and shadows the field; this.message is this message.
     * With no previous message the time always shows. Example: this at 1000 and previous at 650
     * gives 350 > 300, so the time shows; a gap of exactly 300 hides it.
     */
    public void setHasTime(TIMMessage message) {
        if (message == null) hasTime = true;
        else {
            long time = this.message.timestamp() - message.timestamp();
            hasTime = time > 5 * 60;
        }
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    protected void clearView(ViewHolder holder) {
        // Each getBubbleView call resets panel visibility and, in group chats, asks for the sender
        // profile again.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    public String getSender() {
        // Returns an empty string instead of null so callers can use the result directly.
        if (null == message.getSender()) return "";
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(ViewHolder holder) {
        // The right-side description shows only for a non-empty desc; a null or empty desc hides
        // it.
        if (desc != null && !desc.equals("")) {
            holder.rightDesc.setVisibility(View.VISIBLE);
           holder.rightDesc.setText(desc);
        }else {
            holder.rightDesc.setVisibility(View.GONE);
        }
    }
}
