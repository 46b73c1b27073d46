package com.ixrorio.xuedao.profession.utils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class TextUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Whole groups of four, the last one padded with = or ==: "abcd" and "abc=" match, "abc"
     * doesn't.
     */
    private static final Pattern BASE64 = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

    public static boolean isEmpty(String str) {
        // Blank counts as empty: "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * An 11-digit mainland mobile number (1, then 3-9, then nine digits).
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isBase64(String str) {
        return str != null && BASE64.matcher(str).matches();
    }

    /**
     * Shortens text to at most maxLen bytes in GBK (a Chinese character counts two), never
     * cutting a character in half.
     */
    public static String handleText(String str, int maxLen) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            String c = str.substring(i, i + 1);
            // A Chinese character takes 2 GBK bytes and ASCII 1. With maxLen 5, "ab中中" keeps "ab中"
            // (4 bytes), because the next 中 would make 6.
            len += c.getBytes("GBK").length;
            if (len > maxLen) {
                // Stops at the first character that doesn't fit, so later shorter ones are not
                // squeezed in.
                break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * 138****5678: the middle four digits of a phone number hidden; shorter or null values as
     * they are.
     */
    public static String hideMidNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Only the length is checked, so longer values keep everything from index 7. 13800005678
        // gives 138****5678.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * An ID card or social security number with all but the first and last four characters
     * hidden.
     */
    public static String hideMidNumber2(String number) {
        if (number == null || number.length() <= 8) {
            return number;
        }
        StringBuilder builder = new StringBuilder(number.substring(0, 4));
        // Adds length - 8 stars: an 18-character ID keeps 4 + 10 stars + 4.
        for (int i = 8; i < number.length(); i++) {
            builder.append("*");
        }
        return builder.append(number.substring(number.length() - 4)).toString();
    }

    /**
     * Wraps an HTML fragment into a page that fits the phone's width (images included).
     */
    public static String getHtmlData(String bodyHTML) {
        // The viewport makes the page as wide as the screen, and max-width keeps images inside it.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
