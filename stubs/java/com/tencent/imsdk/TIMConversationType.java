/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * one-to-one or group conversation. */
package com.tencent.imsdk;

public enum TIMConversationType {
	C2C, Group
}
