package com.ixrorel.basic.error;

/**
 * An error whose message already says what went wrong (a response that could not be parsed or
 * carried a failure code), so it is logged without a stack trace. code tells the kind of error.
 */
public class PointException extends Exception {
    private final int code;

    public PointException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
