/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, chat UI over the Tencent IM SDK, not
 * served): one contact (a friend or a group). */
package com.tencent.qcloud.tim.uikit.modules.contact;

public class ContactItemBean {

	private final String id, remark, nickname;

	public ContactItemBean(String id, String remark, String nickname) {
		this.id = id;
		this.remark = remark;
		this.nickname = nickname;
	}

	public String getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}

	public String getNickname() {
		return nickname;
	}
}
