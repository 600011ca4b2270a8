package com.yixia.base.net.exception;

/**
 * The request got no answer (no network or the server was not reached).
 */
public class NetWorkInvalidException extends Exception {
    public NetWorkInvalidException(String message) {
        super(message);
    }
}
