/*
 * Event object for H5 page loading that carries a code, an error message and arbitrary data.
 * MessageKind lists the codes 1 for request and 2 for response. It is kept only in source, so
 * setCode still accepts any int at runtime.
 */
package webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * web h5 加载中动作消息
 */
public class EventMessage {


    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageKind {
        int KIND_REQUEST = 1;
        int KIND_RESPONSE = 2;
    }

    public String message;
    public int code;
    public Object data;

    public String getMessage() {
        return message;
    }

    /**
     * 异常信息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * 动作类型
     * {@link EventMessage.MessageKind}
     */
    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * The no-argument form leaves code at 0, which matches neither MessageKind value, and leaves
     * message and data null.
     */
    public EventMessage(){}

    public EventMessage(int code,String message){
        this.code = code;
        this.message = message;
    }
}
