/* Stand-in for the Tencent IM SDK v1 API (com.tencent.imsdk, native, not loadable here):
 * result of an operation that yields a value. */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

	void onError(int code, String desc);

	void onSuccess(T t);
}
