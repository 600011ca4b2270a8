package com.yixia.videoeditor.ui.setting;

/**
 * Logout request callback that ignores every outcome, so logout never waits for or reacts to the
 * server.
 */
public class RequestCallback implements http.RequestCallback<Object> {
    private final SettingActivity activity;

    public RequestCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onStart(int code) {

    }

    @Override
    public void onFinish(int code) {

    }

    @Override
    public void onFailure(int type, String message) {

    }
}
