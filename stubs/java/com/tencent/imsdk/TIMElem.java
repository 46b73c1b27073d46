/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * one element (text, face, custom data) of a message. */
package com.tencent.imsdk;

public abstract class TIMElem {

	public abstract TIMElemType getType();
}
