package com.ixrorel.basic.otp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import totp.StorageAdapter;
import totp.TimeStep;

/**
 * A time-based one-time code (six digits, HMAC-SHA1 over the current time window, RFC 6238).
 */
public class OtpGenerator {
    private final StorageAdapter storage;
    private final TimeStep timeStep;
    private final String secret;

    public OtpGenerator(StorageAdapter storage, TimeStep timeStep, String secret) {
        this.storage = storage;
        this.timeStep = timeStep;
        this.secret = secret;
    }

    public String generate() {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8)
                    .putLong(timeStep.counter(storage.currentTimeMillis())).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int value = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", value % 1000000);
        } catch (Exception e) {
            return "";
        }
    }
}
