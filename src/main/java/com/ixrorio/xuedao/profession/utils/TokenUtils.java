package com.ixrorio.xuedao.profession.utils;

/**
 * The "token" sent with is_encrypt=2 requests: the current time in seconds, encrypted with the
 * API key (AESUtils).
 */
public class TokenUtils {

    public static String getToken() {
        // Seconds since the epoch, not milliseconds, go into the encryption.
        return AESUtils.encrypt(String.valueOf(System.currentTimeMillis() / 1000));
    }
}
