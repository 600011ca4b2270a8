package com.yixia.videoeditor.ui.find;

/**
 * The server refused a topic request; the message is its error code (403: no such topic).
 */
public class RequestError extends Error {
    public RequestError(String code) {
        super(code);
    }
}
