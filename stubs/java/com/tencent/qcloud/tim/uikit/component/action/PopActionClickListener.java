/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): a pop menu action was chosen. */
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {

	void onActionClick(int position, Object data);
}
