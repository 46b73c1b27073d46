/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * the kinds of message element. */
package com.tencent.imsdk;

public enum TIMElemType {
	Text, Face, Custom
}
