package com.yixia.base.net.exception;

/**
 * An answer of the API that is not a success: its status and the server's message.
 */
public class ApiException extends Exception {

    private final int status;
    private final String msg;

    /** A failure the app itself finds in an answer, with no status of the server. */
    public ApiException(String msg) {
        this(0, msg);
    }

    public ApiException(int status, String msg) {
        super(msg);
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
