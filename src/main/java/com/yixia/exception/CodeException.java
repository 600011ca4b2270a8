package com.yixia.exception;

/**
 * An error with the SDK's numeric code (1000102 data empty, 1000105 cid list empty, ...).
 */
public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
