/*
 * Holds an HTTP reply: the OkHttp Response, its status code and the RequestMessage it answers. It
 * also exposes the stream, content length, headers and composite value kept in fields inherited
 * from BaseResponse, all through plain getters and setters.
 */
package app.net;

import java.io.InputStream;
import java.util.Map;

import com.alibaba.sdk.android.oss.internal.RequestMessage;

import okhttp3.Response;

/**
 * @description: HTTP 响应
 */
public class HttpResponse extends BaseResponse {

    public RequestMessage source;
    public Response response;
    /**
     * Status code; it stays 0 until setCode is called.
     */
    public int code;

    public HttpResponse() {
    }

    public RequestMessage getSource() {
        return source;
    }

    public Response getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public void setSource(RequestMessage source) {
        this.source = source;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    /**
     * Returns the inherited headers field as an untyped Map; this class only reads it.
     */
    @Override
    public Map getHeaders() {
        return headers;
    }

    @Override
    public String getComposite() {
        return composite;
    }

    @Override
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public void setContentLength(long len) {
        this.contentLength = len;
    }

    /**
     * Writes the inherited composite field that getComposite returns.
     */
    @Override
    public void setComposite(String composite) {
        this.composite = composite;
    }

    // 参数不使用
    public HttpResponse(int i) {
    }
}
