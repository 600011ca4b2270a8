// Stand-in for the answer of the device library's native request signer (see HttpEncryptor): the
// outcome code (10000 is success) and the values the signed headers carry.
package com.ixrorel.basic.bean;

public class HttpEncryptionBean {
    public int code;
    public String key;
    public String trace;
    public String signature;
    public String p;
    public String s;

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getTrace() {
        return trace;
    }

    public String getSignature() {
        return signature;
    }

    public String getP() {
        return p;
    }

    public String getS() {
        return s;
    }
}
