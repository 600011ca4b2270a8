// Stand-in for the Momo share SDK's API (not served): the Momo client counts as not installed, so no share is sent and no answer comes back.
package com.talvetra.momo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MomoApi implements IMomoShareAPI {

    private final Context context;
    private final String appId;

    public MomoApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean handleIntent(Intent intent, IMomoApiEventHandler eventHandler) {
        return false;
    }

    @Override
    public boolean isMomoAppInstalled() {
        return false;
    }

    @Override
    public boolean isMomoAppSupportAPI() {
        return isMomoAppInstalled();
    }

    @Override
    public String getMomoAppInstallUrl() {
        return "";
    }

    /** A request that fails its own checks, or any request while the client is absent, is not sent. */
    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        return request != null && request.checkArgs() && isMomoAppInstalled();
    }
}
