// Stand-in for the SenseAR SDK's material service (the SDK and its server are not served):
// no client is ever authorized, so configuring is refused and group fetches fail.
package com.sensetime.sensear;

import android.content.Context;

import java.util.List;

public class SenseArMaterialService {
    private static SenseArMaterialService instance;

    public enum ConfigStatus { CONFIG_OK, CONFIG_CLIENT_NOT_ALLOWED, CONFIG_CLIENT_UNKNOWN }

    public interface DownloadErrorCode {
        int NotAuthorized = 3;
    }

    public interface FetchGroupslListener {
        void onSuccess(List<SenseArMaterialGroupId> result);

        void onFailure(int error, String info);
    }

    public static synchronized SenseArMaterialService shareInstance() {
        if (instance == null) {
            instance = new SenseArMaterialService();
        }
        return instance;
    }

    public ConfigStatus configureClientWithType(SenseArClient.Type type, SenseArClient client) {
        return ConfigStatus.CONFIG_CLIENT_NOT_ALLOWED;
    }

    public void setMaterialCacheSize(Context context, int cacheSize) {
    }

    public void fetchAllGroups(FetchGroupslListener listener) {
        listener.onFailure(DownloadErrorCode.NotAuthorized, "not authorized");
    }
}
