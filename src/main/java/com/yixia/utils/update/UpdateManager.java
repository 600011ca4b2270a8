package com.yixia.utils.update;

import android.app.Application;

import com.yixia.videoeditor.bean.VersionBean;

import app.api.request.VersionCheckRequest;
import app.network.ApiClient;
import app.network.RequestCallback;

/**
 * Asks the server for the app's latest version and keeps its answer.
 */
public class UpdateManager {

    private final Application application;
    private VersionBean latestVersion;

    public UpdateManager(Application application) {
        this.application = application;
    }

    /** silent: no prompt while checking. */
    public void checkUpdate(boolean silent) {
        ApiClient.execute(new VersionCheckRequest(), new RequestCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean data) {
                latestVersion = data;
            }
        });
    }
}
