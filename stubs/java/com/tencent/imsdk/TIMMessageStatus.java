/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * a message's sending state. */
package com.tencent.imsdk;

public enum TIMMessageStatus {
	Sending, SendSucc, SendFail
}
