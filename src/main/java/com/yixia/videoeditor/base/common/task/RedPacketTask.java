package com.yixia.videoeditor.base.common.task;

import android.app.Activity;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;

import java.util.HashMap;

/**
 * A new device's activation, which the server answers with the new user's red packet: sent once
 * per device; the flag device_activity/is_activity keeps it from being sent again.
 */
public class RedPacketTask {

    private final Activity activity;

    public RedPacketTask(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_model", DeviceUtils.getDeviceModel());
        String response = ApiClient.post(ApiClient.getBaseUrl() + "device_activate.json", params);
        if (ResponseUtils.isSuccess(response)) {
            PreferenceUtils.putBoolean(activity, "device_activity", "is_activity", true);
        }
    }
}
