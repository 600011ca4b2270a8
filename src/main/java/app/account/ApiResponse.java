/*
 * Gson fills the public status, message and info fields from the JSON keys of the same names. The
 * getters and setters only read and write those fields, and the fields can also be reached
 * directly. A missing key leaves its field null.
 */
package app.account;

import com.google.gson.annotations.SerializedName;

import com.yixia.module.teenager.core.bean.ModeInfoBean;

public class ApiResponse {
    /**
     * 接口请求状态
     */
    @SerializedName("status")
    public String status;
    /**
     * 接口请求提示信息
     */
    @SerializedName("message")
    public String message;
    @SerializedName("info")
    public ModeInfoBean info;

    public String getStatus() {
        return status;
    }

    public ModeInfoBean getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo(ModeInfoBean info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
