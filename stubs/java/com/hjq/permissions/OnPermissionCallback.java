/* Stand-in for XXPermissions' OnPermissionCallback (not served). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

	void onGranted(List<String> permissions, boolean all);

	void onDenied(List<String> permissions, boolean never);
}
