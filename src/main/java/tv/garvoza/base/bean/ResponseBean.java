package tv.garvoza.base.bean;

/**
 * Envelope of every live API answer: result 1 means success, msg says why otherwise, data holds
 * the payload.
 */
public class ResponseBean<T> {

    private int result;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return result == 1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
