/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a chat: its messages over an input line. Sending posts
 * the text to the chat's group through V2TIMManager and shows the updated messages. */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

public class ChatLayout extends LinearLayout {

	private final MessageLayout messageLayout;
	private final InputLayout inputLayout;
	private ChatInfo chatInfo;

	public ChatLayout(Context context) {
		this(context, null);
	}

	public ChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		messageLayout = new MessageLayout(context);
		inputLayout = new InputLayout(context);
	}

	/** Lays out the message list and the input line. */
	public void initDefault() {
		removeAllViews();
		addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		inputLayout.getSendButton().setOnClickListener(v -> sendText());
		addView(inputLayout);
	}

	public void setChatInfo(ChatInfo info) {
		chatInfo = info;
		refresh();
	}

	public InputLayout getInputLayout() {
		return inputLayout;
	}

	public MessageLayout getMessageLayout() {
		return messageLayout;
	}

	private void refresh() {
		messageLayout.setMessages(V2TIMManager.getMessageManager().getGroupMessages(chatInfo.getId()));
	}

	private void sendText() {
		String text = inputLayout.getInputText().getText().toString().trim();
		if (text.isEmpty() || chatInfo == null) {
			return;
		}
		V2TIMMessage m = V2TIMManager.getMessageManager().createTextMessage(text);
		// The text always goes out as a group message to the chat's id with no receiver, whatever
		// the chat's type, whereas TUIKit sends a one-to-one chat's message to the user.
		V2TIMManager.getMessageManager().sendMessage(m, null, chatInfo.getId(), 0, false, null,
				new V2TIMSendCallback<V2TIMMessage>() {
					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onSuccess(V2TIMMessage message) {
						inputLayout.getInputText().setText("");
						refresh();
					}

					@Override
					public void onError(int code, String desc) {
						Toast.makeText(getContext(), "发送失败 " + code, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
