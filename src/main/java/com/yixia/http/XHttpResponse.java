package com.yixia.http;

public class XHttpResponse {

    private final int code;
    private final String message;
    private final String content;
    private final long timeUsed;

    public XHttpResponse(int code, String message, String content, long timeUsed) {
        this.code = code;
        this.message = message;
        this.content = content;
        this.timeUsed = timeUsed;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public long getTimeUsed() {
        return timeUsed;
    }
}
