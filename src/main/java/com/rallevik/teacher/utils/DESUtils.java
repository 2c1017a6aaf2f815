/*
 * Turns a password into the MD5 digest of its UTF-8 bytes, written as lowercase hex.
 */
package com.rallevik.teacher.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 聊天登录密码：MD5 摘要（32 位小写十六进制）
 */
public class DESUtils {

    public static String hashed(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte as unsigned, so 0x0a gives
                // "0a" and -1 gives "ff". The 16 bytes therefore always give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
