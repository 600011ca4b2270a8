/*
 * Network callback for Object results in which all four hooks (success, before-result,
 * after-result and failure) have empty bodies, so a request using it goes ahead with its outcome
 * ignored.
 */
package com.yixia.videoeditor.ui.setting;

import com.yixia.videoeditor.setting.ui.SettingActivity;

public class RequestCallback implements app.network.RequestCallback<Object> {
    private final SettingActivity activity;

    public RequestCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onBeforeResult(int code) {

    }

    @Override
    public void onAfterResult(int code) {

    }

    @Override
    public void onFailure(int type, String message) {

    }
}
