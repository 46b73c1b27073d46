/* Stand-in for MobSDK's OperationCallback (MobTech core, not served). */
package com.mob;

public abstract class OperationCallback<T> {

	public void onComplete(T data) {
	}

	public void onFailure(Throwable t) {
	}
}
