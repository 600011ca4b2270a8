/*
 * Holds a broadcaster's profile and reports its activity to the server through ArApiClient.
 * broadcastStart sets the broadcasting flag and posts the profile as JSON, together with the last
 * stored broadcast length. broadcastEnd clears the flag and reports the current fans count.
 * switchMaterial, reached through SenseArMaterialService.applyBroadcastMaterials, reports the end
 * of the old material and then the start of the new one. The stored broadcast length is read and
 * written by loadString and saveString. These use the static preferences that
 * SenseArMaterialService.initialize sets up, or fall back to one serialized file in
 * SdkConfig.cacheDir.
 */
package com.sensetime.sensear;

import android.content.SharedPreferences;
import android.os.Build;

import com.sensetime.sensear.api.ArApiClient;
import com.sensetime.sensear.protocol.JsonKeys;
import com.sensetime.sensear.util.MaterialCache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播端 SDK Client
 *
 */
public class SenseArBroadcasterClient extends SenseArClient {
    /**
     * 主播唯一标识
     */
    public String id;
    /**
     * 主播昵称
     */
    public String name;
    /**
     * 主播生日
     */
    public String birthday;
    /**
     * 主播性别
     */
    public String gender;
    /**
     * 主播所在地区
     */
    public String area;
    /**
     * 邮政编码
     */
    public String postcode;
    /**
     * 联系方式
     */
    public String telephone;
    /**
     * 邮箱
     */
    public String email;
    /**
     * 关注人数
     */
    public int followCount;
    /**
     * 粉丝数量
     */
    public int fansCount;
    /**
     * 直播间观众人数
     */
    public int audienceCount;
    /**
     * 纬度
     */
    public float latitude;
    /**
     * 经度
     */
    public float longitude;
    /**
     * 直播类型
     */
    public String type;

    /**
     * Fans count sent by reportCurrentFans when the broadcast ends; fansCount is sent only in the
     * start report.
     */
    public int currentFansCount;
    boolean broadcasting;
    long startTime = 0;

    private ArApiClient service = null;

    CostReportTask costTask = null;

    Timer timer = null;

    private void reportStartMaterial(String materialId) {

        // Each report method does nothing when there is no API client or no broadcaster id, so the
        // event is lost rather than queued.
        if (service == null || id == null) return;

        service.reportMaterialStart(id, materialId, audienceCount, new ReportStartCallback(this, materialId));

    }

    private void reportEndMaterial(String materialId) {

        if (service == null || id == null) return;

        service.reportMaterialEnd(id, materialId, audienceCount, new ReportEndCallback(this, materialId));

    }

    private void reportCurrentFans() {

        if (service == null || id == null) return;

        service.reportFansCount(id, currentFansCount, new FansCallback(this));

    }

    /**
     * The old material's end is reported before the new one's start; a null side skips its report.
     * For example, old null and new A gives only a start report for A.
     */
    void switchMaterial(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {

        if (oldMaterial != null) reportEndMaterial(oldMaterial.id);

        if (newMaterial != null) reportStartMaterial(newMaterial.id);

    }

    /**
     * 标识广播结束，上报当前粉丝数
     */
    public void broadcastEnd() {
        // The flag is cleared before the fans report is sent, so it is false even if that report
        // never goes out.
        broadcasting = false;
        reportCurrentFans();
    }

    public void broadcastStart() {
        broadcasting = true;
        reportBroadcastStart();
    }

    /**
     * Static, so every broadcaster client shares it; while it is null, saveString and loadString
     * use the file fallback.
     */
    static SharedPreferences preferences = null;

    /**
     * With preferences, the value is stored under key. "" + value turns a null into the text "null".
     * The file fallback ignores key and overwrites one shared file. If the file cannot be opened,
     * the value is dropped.
     */
    private void saveString(String key, String value) {
        if (SenseArBroadcasterClient.preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, "" + value);
            editor.commit();
        } else {
            MaterialCache.ensureDirectory(SdkConfig.cacheDir);
            String fileName = SdkConfig.cacheDir + "data";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fos == null) return;
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(fos);
                oos.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the object stream also closes the file stream beneath it; fos is
                    // closed directly only when the object stream could not be created.
                    if (oos != null) oos.close();
                    else fos.close();
                } catch (IOException ei) {
                    ei.printStackTrace();
                }
            }
        }
    }

    /**
     * With preferences, the key is honoured and defaultVal covers a missing key. The file path
     * ignores key and reads the single serialized object. Any failure, including a non-String
     * object, is caught and leaves value null.
     */
    private String loadString(String key, String defaultVal) {
        String value = null;
        if (SenseArBroadcasterClient.preferences != null) {
            return preferences.getString(key, defaultVal);
        } else {
            String fileName = SdkConfig.cacheDir + "data";
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(fileName);
                ois = new ObjectInputStream(fis);

                value = (String) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                } catch (IOException ei) {
                    ei.printStackTrace();
                }
            }
        }

        // value is null when the file is missing or unreadable, so the caller gets defaultVal.
        if (value == null) return defaultVal;
        return value;
    }

    private void reportBroadcastStart() {
        // The stored length is read before the id check, and it is sent as a string: "0" when
        // nothing has been saved yet.
        String cost = loadString("cost", "0");

        if (id == null) return;

        // Manufacturer and model are joined with no separator; for example, "X", "Y1" and "9" give
        // "Android_XY1_9".
        String platform = "Android_" + Build.MANUFACTURER + Build.MODEL + "_" + Build.VERSION.RELEASE;

        JSONObject jsonObject = new JSONObject();
        // A JSONException stops the remaining puts, but the partly filled object is still sent.
        // JSONObject.put rejects NaN or infinite numbers, so a NaN latitude would leave longitude
        // and the later keys out.
        try {
            jsonObject.put(JsonKeys.HOST_ID, id);
            jsonObject.put(JsonKeys.NAME, name);
            jsonObject.put(JsonKeys.BIRTHDAY, birthday);
            jsonObject.put(JsonKeys.GENDER, gender);
            jsonObject.put(JsonKeys.AREA, area);
            jsonObject.put(JsonKeys.FOLLOW_COUNT, followCount);
            jsonObject.put(JsonKeys.FANS_COUNT, fansCount);
            jsonObject.put(JsonKeys.AUDIENCE_COUNT, audienceCount);
            jsonObject.put(JsonKeys.BROADCAST_TYPE, type);//直播类型
            jsonObject.put(JsonKeys.BLANK_FIELD, "");
            jsonObject.put(JsonKeys.UNSUPPORTED_FIELD, "not supported");
            jsonObject.put(JsonKeys.PLATFORM, platform);
            jsonObject.put(JsonKeys.NETWORK, "wifi");
            jsonObject.put(JsonKeys.TELEPHONE, telephone);
            jsonObject.put(JsonKeys.EMAIL, email);
            jsonObject.put(JsonKeys.LATITUDE, latitude);
            jsonObject.put(JsonKeys.LONGITUDE, longitude);
            jsonObject.put(JsonKeys.POSTCODE, postcode);

            jsonObject.put("last_broadcast_seconds", cost);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // Without an API client, the JSON is built and then discarded.
        if (service != null)
            service.reportBroadcastStart(json, new BroadcastStartCallback(this));
    }

    /**
     * 记录本次广播已持续的秒数
     */
    class CostReportTask extends TimerTask {
        @Override
        public void run() {
            // Whole seconds since startTime, truncated; for example, 12 500 ms elapsed saves "12".
            long cost = (System.currentTimeMillis() - startTime) / 1000;

            saveString("cost", "" + cost);
        }
    }

    /**
     * The service field is always null at this point, so every client takes the shared ArApiClient
     * instance. The delegate is what checkReady asks before rendering.
     */
    public SenseArBroadcasterClient() {
        delegate = new BroadcasterDelegate(this);
        if (service == null) service = ArApiClient.getInstance();
    }
}
