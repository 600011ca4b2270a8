package model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the internal switch-config request: code 1 means the switches were applied,
 * otherwise message says why not.
 */
public class SwitchConfig {
    @SerializedName(alternate = "result", value = "code")
    public int code;
    @SerializedName("msg")
    public String message;
}
