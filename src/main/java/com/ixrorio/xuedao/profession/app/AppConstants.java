/*
 * Holds the API request key and the Bugly app ID used by MyApplication.
 */
package com.ixrorio.xuedao.profession.app;

public class AppConstants {
    /**
     * 前后端请求Api秘钥
     */
    public static String ApiSecretKey = "YOUR_API_SECRET_KEY";
    /**
     * 腾讯Bugly信息采集
     */
    public static String BuglyAppID = "YOUR_BUGLY_APP_ID";


}
