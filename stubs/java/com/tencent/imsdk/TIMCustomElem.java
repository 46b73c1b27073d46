/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * an element of custom data. */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Custom;
	}
}
