/*
 * Holds one server response as Gson decodes it: a status code, a message, a typed payload and
 * extra fields for run time, expiry and a key. isSuccess treats code 1 as success. The data-only
 * constructor builds a result that passes that check.
 */
package model;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {
    /**
     * Gson fills this field from either a "code" or a "result" key in the JSON.
     */
    @SerializedName(alternate = "result", value = "code")
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public T data;
    @SerializedName("rt")
    public long execDuration;
    @SerializedName(alternate = "expireTime", value = "expire")
    public long expireTime;
    @SerializedName("sk")
    public String secretKey;
    /**
     * This field has no SerializedName, so Gson matches it by its own name "reload". It stays
     * false when the key is absent.
     */
    public boolean reload;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public long getExecDuration() {
        return execDuration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getMessage() {
        return message;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isReload() {
        return reload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExecDuration(long execDuration) {
        this.execDuration = execDuration;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Only code 1 counts as success; 0, negatives and every other value are failures.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public ApiResult() {
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Sets code to 1 so that isSuccess is true for a result built from data alone. The message
     * stays null.
     */
    public ApiResult(T data) {
        this.code = 1;
        this.data = data;
    }
}
