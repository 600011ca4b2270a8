package com.yixia.videoeditor.commom.utils;

import java.security.MessageDigest;

/**
 * 登录密码在发送前做 MD5（小写十六进制）
 */
public class PasswordEncoder {

    public static String encode(String pwd) {
        if (pwd == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
