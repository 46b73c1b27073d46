/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a chat's input bar: the text field (id chat_message_input), the send button and the
 * actions the app adds, each shown by its title. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

public class InputLayout extends LinearLayout {

	final EditText input;
	final Button send;

	public InputLayout(Context context) {
		super(context);
		input = new EditText(context);
		input.setId(context.getResources().getIdentifier("chat_message_input", "id", context.getPackageName()));
		input.setHint("输入消息");
		send = new Button(context);
		send.setText("发送");
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(send);
	}

	public EditText getInputText() {
		return input;
	}

	public Button getSendButton() {
		return send;
	}

	public void addAction(InputMoreActionUnit action) {
		TextView view = new TextView(getContext());
		view.setText(action.getTitleId());
		view.setOnClickListener(action.getOnClickListener());
		addView(view);
	}
}
