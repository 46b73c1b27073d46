/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * an emoticon element. */
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {

	private int index;
	private byte[] data;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public TIMElemType getType() {
		return TIMElemType.Face;
	}
}
