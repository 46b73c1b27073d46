/*
 * Reads this app's own version code and name from the package manager, fetching the package info
 * once and caching it so later calls from either getter reuse the same lookup.
 */
package com.ixrorio.xuedao.profession.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {
    private Context ctx;

    public VersionUtil(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Both filled lazily by whichever getter runs first and then shared by the two getters.
     */
    private PackageManager manager;
    private PackageInfo info;

    /**
     * 获取当前应用的版本号
     *
     * @return 版本号
     */
    public float getVersionCode() {
        float versionCode = 1;
        try {
            if (manager==null){
                manager = ctx.getPackageManager();
            }
            if (info==null){
                info = manager.getPackageInfo(ctx.getPackageName(), 0);
            }
            // The int version code is widened to float for the return value.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks a failed lookup; info stays null in that case, so the next call tries the
            // lookup again.
            return -1;
        }
        return versionCode;
    }

    /**
     * 获取当前应用版本名
     *
     * @return 版本名
     */
    public String getVersionName() {
        try {
            if (manager==null){
                manager = ctx.getPackageManager();
            }
            if (info==null){
                info = manager.getPackageInfo(ctx.getPackageName(), 0);
            }
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup gives null here and, as in getVersionCode, leaves info unset for a
            // later retry.
            return null;
        }
    }

}
