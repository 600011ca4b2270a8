package com.yixia.videoeditor.base.common.task;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.po.Version;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The check for a newer version of the app (version.json): a newer one sets
 * AppConfig.hasNewVersion, which the my page shows. showResult tells the user what came of
 * it (the settings' check button); onStart is the check a screen makes when it opens.
 */
public class UploadCheckTask extends ThreadTask<Void, Void, Version> {

    private final Context context;
    private final boolean showResult;
    private final boolean onStart;

    public UploadCheckTask(Context context, boolean showResult, boolean onStart) {
        this.context = context.getApplicationContext();
        this.showResult = showResult;
        this.onStart = onStart;
    }

    @Override
    protected Version doInBackground(Void... params) {
        HashMap<String, Object> query = new HashMap<String, Object>();
        query.put("version", DeviceUtils.getReleaseVersion());
        String response = ApiClient.get(ApiClient.getBaseUrl() + "version.json", query);
        if (!ResponseUtils.isSuccess(response)) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(response).optJSONObject("result");
            return result == null ? null : new Gson().fromJson(result.toString(), Version.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Version version) {
        AppConfig.hasNewVersion = version != null && version.status == 1;
        if (showResult && !onStart) {
            Toast.makeText(context, AppConfig.hasNewVersion ? version.text : context.getString(R.string.version_latest),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
