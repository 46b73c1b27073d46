/*
 * Holds one constant: the WeChat platform application ID.
 */
package com.ixrorio.xuedao.profession.app;

public class PayConstants {
    /**
     * APP_ID填写微信平台的应用ID
     * 在微信开放平台上申请
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
