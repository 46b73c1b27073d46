/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * an unsent draft. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {

	private final List<TIMElem> elems = new ArrayList<>();

	public List<TIMElem> getElems() {
		return elems;
	}
}
