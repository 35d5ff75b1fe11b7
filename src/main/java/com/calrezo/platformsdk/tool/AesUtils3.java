/*
 * Generates random 16-character keys and encrypts or decrypts UTF-8 text with them; encrypt and
 * decrypt share one cipher factory, and both return an empty string on any exception.
 */
package com.calrezo.platformsdk.tool;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求数据的AES加解密: AES/CBC/PKCS5Padding, 密钥即向量, 结果Base64
 */
public class AesUtils3 {
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 16位随机密钥
     */
    public static String getRandomKey() {
        StringBuilder key = new StringBuilder();
        // 16 ASCII characters give 16 UTF-8 bytes, the AES-128 key length, which cipher also
        // reuses as the 16-byte IV.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public static String encrypt(String key, String content) {
        try {
            // Output is Base64 without line breaks; on failure the stack trace is printed and an
            // empty string is returned.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密失败时返回空字符串
     */
    public static String decrypt(String key, String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key must encode to 16, 24 or 32 bytes, yet the IV must be 16, so only 16-byte keys
        // like those from getRandomKey pass init.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }
}
