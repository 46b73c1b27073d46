/*
 * Checks whether WeChat is installed by asking the package manager for its package info. A
 * NameNotFoundException means it is not installed.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppTools {

    /**
     * Whether WeChat (com.tencent.mm) is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
