/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): the list of a chat's messages, each row the sender's
 * icon and name over the text. A long press on a row, or a tap on an icon, goes to the listener
 * with the row's position counted from 1 (position 0 is the list's head). showItemPopMenu offers
 * copying the message's text. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends ListView {

	private final List<MessageInfo> messages = new ArrayList<>();
	private OnItemClickListener listener;

	public MessageLayout(Context context) {
		this(context, null);
	}

	public MessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new ArrayAdapter<MessageInfo>(context, 0, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return row(position);
			}
		});
		setOnItemLongClickListener((parent, view, position, id) -> {
			if (listener != null) {
				listener.onMessageLongClick(view, position + 1, messages.get(position));
			}
			return true;
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the messages given, oldest first, and scrolls to the newest. */
	public void setMessages(List<V2TIMMessage> list) {
		messages.clear();
		for (V2TIMMessage m : list) {
			messages.add(new MessageInfo(m));
		}
		((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
		setSelection(messages.size() - 1);
	}

	public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
		TextView copy = new TextView(getContext());
		copy.setText("复制");
		copy.setTextColor(Color.WHITE);
		copy.setBackgroundColor(0xCC000000);
		copy.setPadding(ScreenUtil.getPxByDp(16), ScreenUtil.getPxByDp(8), ScreenUtil.getPxByDp(16), ScreenUtil.getPxByDp(8));
		PopupWindow pop = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		copy.setOnClickListener(v -> {
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getTimMessage().getText()));
			pop.dismiss();
		});
		pop.showAsDropDown(view, view.getWidth() / 2, -view.getHeight());
	}

	private View row(int position) {
		MessageInfo info = messages.get(position);
		V2TIMMessage m = info.getTimMessage();
		LinearLayout row = new LinearLayout(getContext());
		int pad = ScreenUtil.getPxByDp(8);
		row.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(getContext());
		// A plain tinted square; the sender's faceUrl is never loaded, unlike TUIKit, which shows
		// the avatar.
		icon.setBackgroundColor(0xFF8FB8E8);
		icon.setOnClickListener(v -> {
			if (listener != null) {
				listener.onUserIconClick(v, position + 1, info);
			}
		});
		row.addView(icon, new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(40), ScreenUtil.getPxByDp(40)));
		TextView text = new TextView(getContext());
		text.setPadding(pad, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setText((m.getNickName() != null ? m.getNickName() : m.getSender()) + "\n" + m.getText());
		row.addView(text);
		return row;
	}

	public interface OnItemClickListener {
		void onMessageLongClick(View view, int position, MessageInfo messageInfo);

		void onUserIconClick(View view, int position, MessageInfo messageInfo);
	}
}
