/*
 * Plain holder for one HTTP reply: its message, status code and etag.
 */
package com.yixia.camera.upload.model;

/**
 * http请求结果。
 *
 */
public class HttpResult {
    public String message;
    public int code;
    public String etag;
}
