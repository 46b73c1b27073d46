/*
 * Hashes a string with MD5 and renders the 16-byte digest as hexadecimal text, with the caller
 * choosing the letter case.
 */
package com.ixrorio.xuedao.profession.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes as 32 hex digits, upper or lower case.
     */
    public static String getMD5Str(String str, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff,
                // not ffffffff; %02 pads 10 to 0a.
                builder.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
