/*
 * Shapes a request body for Gson as two JSON keys: the device description under "common" and the
 * typed parameters under "params".
 */
package model;

import com.ixrorel.basic.bean.DeviceBean;

import com.google.gson.annotations.SerializedName;

public class DeviceParams<T> {
    @SerializedName("common")
    public DeviceBean device;
    @SerializedName("params")
    public T params;

    public DeviceBean getDevice() {
        return device;
    }

    public T getParams() {
        return params;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
