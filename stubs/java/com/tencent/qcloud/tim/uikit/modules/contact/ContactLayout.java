/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): the contacts screen: a title bar over the friend list. */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ContactLayout extends LinearLayout {

	/** The source that lists friends. */
	private static final int DATA_TYPE_FRIEND_LIST = 1;

	private final TitleBarLayout titleBar;
	private final ContactListView list;

	public ContactLayout(Context context) {
		this(context, null);
	}

	public ContactLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleBar = new TitleBarLayout(context);
		addView(titleBar);
		list = new ContactListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public TitleBarLayout getTitleBar() {
		return titleBar;
	}

	/** Loads the friend list. */
	public void initDefault() {
		list.loadDataSource(DATA_TYPE_FRIEND_LIST);
	}
}
