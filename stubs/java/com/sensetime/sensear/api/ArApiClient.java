// Stand-in for the SenseAR SDK's client of the vendor's AR server (not served). It sends nothing
// anywhere: every authorization and validation is refused, every fetch and report answers failure.
package com.sensetime.sensear.api;

import android.graphics.Point;

import org.json.JSONObject;

public class ArApiClient {
    /** The code every request answers: no AR server is reachable. */
    public static final int ERROR_NO_SERVER = -1;

    public static String appId;
    public static String appSecret;

    private static ArApiClient instance;

    /** The answer to a request; this stand-in only ever answers failures. */
    public interface Callback {
        void onFailure(int error, String info);
    }

    public static synchronized ArApiClient getInstance() {
        if (instance == null) instance = new ArApiClient();
        return instance;
    }

    private static void fail(Callback callback) {
        if (callback != null) callback.onFailure(ERROR_NO_SERVER, "no AR server");
    }

    public void authorize(Callback callback) { fail(callback); }

    public void checkMaterial(String materialId, Callback callback) { fail(callback); }

    public void fetchGroups(Callback callback) { fail(callback); }

    public void fetchMaterials(String groupId, String keyword, Callback callback) { fail(callback); }

    public void reportMaterialStart(String hostId, String materialId, int audienceCount, Callback callback) {
        fail(callback);
    }

    public void reportMaterialEnd(String hostId, String materialId, int audienceCount, Callback callback) {
        fail(callback);
    }

    public void reportFansCount(String hostId, int fansCount, Callback callback) { fail(callback); }

    public void reportBroadcastStart(String json, Callback callback) { fail(callback); }

    /** Asked synchronously; with no server there is no material info. */
    public JSONObject getMaterialInfo(String userId, String broadcastId, String materialId) {
        return null;
    }

    public void requestMaterial(String userId, String broadcastId, String materialId, Callback callback) {
        fail(callback);
    }

    public void reportImagePoint(String userId, String broadcastId, String targetId, int type, float[] screenPos,
                                 float[] imagePos, Point screenSize, int[] imageSize, Callback callback) {
        fail(callback);
    }

    public void reportInlineTime(String userId, String broadcastId, long inlineTime, Callback callback) {
        fail(callback);
    }

    public void sendUserInfo(String json, Callback callback) { fail(callback); }
}
