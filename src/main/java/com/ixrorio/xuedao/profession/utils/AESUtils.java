/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding, and carries the
 * ciphertext as single-line Base64 text. The key is the UTF-8 bytes of a string, either passed in
 * or taken from AppConstants.ApiSecretKey by the one-argument overloads. Every failure is logged
 * through handleException and comes back as a null result rather than a thrown exception.
 */
package com.ixrorio.xuedao.profession.utils;

import android.util.Base64;
import android.util.Log;

import com.ixrorio.xuedao.profession.app.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc: AES加解密
 */
public class AESUtils {
    private static final String TAG = AESUtils.class.getSimpleName();

    // KEY算法
    private final static String KEY_ALGORITHM = "AES";
    // 加密算法/分组加密模式/分组填充方式
    private final static String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

    // 编码
    private final static Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /**
     * 加密
     *
     * @param src       要加密的数据
     * @param secretKey 秘钥
     * @return 加密后转为Base64字符串
     */
    public static String encrypt(String secretKey, String src) {
        try {
            // The key string's UTF-8 bytes are used as they are, so their length must be 16, 24 or
            // 32 bytes. Any other length makes init throw, which ends in a null return.
            SecretKeySpec rawKeyData = new SecretKeySpec(secretKey.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, rawKeyData);
            byte[] result = cipher.doFinal(src.getBytes(CHARSET_UTF8));
            return base64Encode(result);
        } catch (Exception e) {
            handleException("encrypt", e);
        }
        // Reached only after an exception has been caught and logged.
        return null;
    }

    /**
     * 加密
     */
    public static String encrypt(String src) {
        return encrypt(AppConstants.ApiSecretKey, src);
    }

    /**
     * 解密
     *
     * @param raw       加密后的数据(Base64字符串)，不是Base64时原样返回
     * @param secretKey 秘钥
     * @return 解密后原始数据
     */
    public static String decrypt(String secretKey, String raw) {
        try {
            // Text that TextUtil.isBase64 rejects is returned unchanged, so plain text passes
            // through decrypt without error.
            if (!TextUtil.isBase64(raw)) return raw;
            byte[] result = base64Decode(raw);
            SecretKeySpec rawKeyData = new SecretKeySpec(secretKey.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, rawKeyData);
            // A wrong key or damaged ciphertext usually fails the padding check here and yields
            // null.
            byte[] bytes = cipher.doFinal(result);
            return new String(bytes, CHARSET_UTF8);
        } catch (Exception e) {
            handleException("decrypt", e);
        }
        return null;
    }

    /**
     * 解密
     */
    public static String decrypt(String raw) {
        return decrypt(AppConstants.ApiSecretKey, raw);
    }

    /**
     * Base64编码
     *
     * @param src 要编码的数据
     * @return Base64字符串
     */
    public static String base64Encode(byte[] src) {
        // NO_WRAP keeps the output on one line and matches the flag that base64Decode uses.
        return Base64.encodeToString(src, Base64.NO_WRAP);
    }

    /**
     * Base64解码
     *
     * @param src Base64字符串
     * @return 解码后的原始数据
     */
    public static byte[] base64Decode(String src) {
        return Base64.decode(src, Base64.NO_WRAP);
    }

    private static void handleException(String methodName, Exception e) {
        e.printStackTrace();
        Log.e(TAG, methodName + "---->" + e);
    }
}
