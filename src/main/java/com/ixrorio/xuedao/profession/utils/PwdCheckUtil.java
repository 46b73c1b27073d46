package com.ixrorio.xuedao.profession.utils;

public class PwdCheckUtil {

    /**
     * A password of letters and digits only, holding at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;
        boolean isLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                isDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                isLetter = true;
            } else {
                // Any other character, spaces and non-ASCII letters included, fails at once.
                return false;
            }
        }
        // An empty string fails, as it holds neither kind.
        return isDigit && isLetter;
    }
}
