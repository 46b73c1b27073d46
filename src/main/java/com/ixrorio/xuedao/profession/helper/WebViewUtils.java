package com.ixrorio.xuedao.profession.helper;

import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {

    public static Map<String, String> getWebViewCookie() {
        Map<String, String> mapCookies = new HashMap<>();
        // A leading dot takes the cookies for that domain; null means no cookies and yields an
        // empty map.
        String mCookies = CookieManager.getInstance().getCookie(".learnhub.example");
        if (mCookies == null) {
            return mapCookies;
        }
        String[] cookies = mCookies.split(";");
        for (String cookie : cookies) {
            // Split at the first "=" only so values may contain it; the key is trimmed of the
            // leading space from "; ".
            String[] split = cookie.split("=", 2);
            if (split.length == 2) {
                mapCookies.put(split[0].trim(), split[1]);
            }
        }
        return mapCookies;
    }


}
