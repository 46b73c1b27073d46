/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a title bar with a title and a "+" button on the right. */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

public class TitleBarLayout extends LinearLayout {

	private final TextView right;

	public TitleBarLayout(Context context) {
		this(context, null);
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = ScreenUtil.getPxByDp(12);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(context);
		title.setText("通讯录");
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		right = new TextView(context);
		right.setText("+");
		addView(right);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		right.setOnClickListener(listener);
	}
}
