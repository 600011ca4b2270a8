// Stand-in for the native request signer of the app's device library (a .so with a Java face, not
// served by any registry). It signs nothing: it answers success (code 10000) with a fresh trace id
// and a plain SHA-256 of the request's time and parameters, so the signed requests can run.
package com.ixrorel.basic;

import com.ixrorel.basic.bean.HttpEncryptionBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class HttpEncryptor {
    public HttpEncryptor(int i) {
    }

    public HttpEncryptionBean encrypt(String version, String time, String device, String body, String[][] params) {
        HttpEncryptionBean bean = new HttpEncryptionBean();
        StringBuilder text = new StringBuilder(version).append(time);
        for (String[] p : params) {
            text.append('&').append(p[0]).append('=').append(p[1]);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            bean.signature = hex.toString();
        } catch (Exception e) {
            bean.code = -1;
            return bean;
        }
        bean.code = 10000;
        bean.key = "";
        bean.trace = UUID.randomUUID().toString();
        bean.p = "";
        return bean;
    }
}
