package com.yixia.videoeditor.base.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * After a sign-in, asks the server which welcome the user gets (welcome_type.json) and keeps the
 * answer under welcome/type for the screens that show it; nothing is kept when the request fails.
 */
public class WellcomeTypeHandler extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final String suid;
    private final String token;

    public WellcomeTypeHandler(Context context, String suid, String token) {
        this.context = context;
        this.suid = suid;
        this.token = token;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("suid", suid);
        params.put("token", token);
        String response = ApiClient.post(ApiClient.getBaseUrl() + "welcome_type.json", params);
        if (!ResponseUtils.isSuccess(response)) {
            return null;
        }
        try {
            return new JSONObject(response).optInt("type");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer type) {
        if (type != null) {
            PreferenceUtils.putInt(context, "welcome", "type", type);
        }
    }
}
