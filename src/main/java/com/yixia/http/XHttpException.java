package com.yixia.http;

public class XHttpException extends Exception {

    public XHttpException(String message) {
        super(message);
    }
}
