/*
 * Singleton entry point of the AR SDK. Static license helpers forward to SenseArJni.
 * configureClientWithType registers one client, and authorizeWithAppId waits up to five seconds on
 * authLock for the server answer. The render module calls back into applyBroadcastMaterials,
 * loadAudienceMaterial, getClickedMaterialLink and isRenderReady, which act on the registered
 * client according to its class. Downloads and caching go through MaterialDownloader, and group,
 * material and validation lookups go through ArApiClient with callback objects.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sensetime.sensear.api.ArApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * AR 服务模块
 */

public class SenseArMaterialService {
    /**
     * 模型文件名
     */
    public static final String MODEL_FILE_NAME = "action3.3.1.model";

    private static SenseArMaterialService instance = null;

    private SenseArClient client;
    /**
     * No code in this class sets it false, so a registered client's readiness always decides
     * isRenderReady.
     */
    private boolean delegateCheckEnabled = true;

    /**
     * Value returned by authorizeWithAppId once its wait ends.
     */
    boolean authorized = false;

    /**
     * Monitor the authorize wait sleeps on; a notify on it ends the wait early.
     */
    Object authLock = new Object();
    /**
     * Membership uses enum identity; starts empty, so configuration fails until types are added.
     */
    ArrayList<SenseArClient.Type> allowedTypes = new ArrayList();


    private boolean isAllowed(SenseArClient.Type type) {
        return allowedTypes.contains(type);
    }

    /**
     * 通过激活数据检测激活码合法性
     *
     * @param strActiveCode    激活码
     * @param pLicenseData     写入的激活数据
     * @param intSdkMode       SDK的模式
     * @return 如激活码合法，返回 true，否则返回 false
     */
    public static boolean checkActiveCodeWithLicenseData(String strActiveCode, byte[] pLicenseData, Integer intSdkMode) {
        return SenseArJni.checkActiveCodeWithLicenseData(strActiveCode, pLicenseData, intSdkMode);
    }

    /**
     * 通过 lisence 文件全路径检测激活码合法性
     *
     * @param strActiveCode      激活码
     * @param strLicenseFullPath 写入的激活数据路径
     * @param intSdkMode         SDK的模式
     * @return true = 合法
     */
    public static boolean checkActiveCodeWithLicensePath(String strActiveCode, String strLicenseFullPath, Integer intSdkMode) {
        return SenseArJni.checkActiveCodeWithLicensePath(strActiveCode, strLicenseFullPath, intSdkMode);
    }

    /**
     * 通过激活数据生成激活码
     *
     * @param strLicenseFullPath 写入的激活数据
     * @param intSdkMode         SDK的模式
     * @return 生成的激活码
     */
    public static String generateActiveCodeWithLicenseData(byte[] strLicenseFullPath, Integer intSdkMode) {
        return SenseArJni.generateActiveCodeWithLicenseData(strLicenseFullPath, intSdkMode);
    }

    /**
     * 通过 lisence 文件全路径生成激活码
     *
     * @param pLicenseData 激活数据文件路径
     * @param mode         SDK的模式，调试时同时作为日志级别
     * @return 生成的激活码
     */
    public static String generateActiveCodeWithLicensePath(String pLicenseData, Integer mode) {
        // In debug builds the SDK mode also sets the log level.
        if (SdkConfig.debugEnabled) SdkConfig.setLogLevel(mode);
        return SenseArJni.generateActiveCodeWithLicensePath(pLicenseData, mode);
    }

    /**
     * 获取 SDK 版本号
     *
     * @return SDK 版本号
     */
    public static int getSdkVersionCode() {
        return 143;
    }

    /**
     * 获取 SDK 单例
     *
     * @return SDK 实例
     */
    public static SenseArMaterialService shareInstance() {
        // Created lazily under the class lock; the version is logged each time a new instance is
        // made, including after release.
        synchronized (SenseArMaterialService.class) {
            if (instance == null) {
                instance = new SenseArMaterialService();
                Log.e("sensetime", "sdk version: " + getSdkVersionCode());
            }
        }

        return instance;
    }

    private SenseArMaterialService() {

    }

    public interface OnAuthorizedListener {
        void onSuccess();

        void onFailure(int error);
    }

    public interface DownloadErrorCode {
        public static final int Success = 0;
        public static final int NetworkUnAvailable = 1;
        public static final int GroupNotFound = 2;
        public static final int NotAuthorized = 3;
        public static final int UnknownError = 4;
    }

    public static final int AUTHORIZE_ERROR_KEY_NOT_MATCHED = 1;
    public static final int AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE = 2;
    public static final int AUTHORIZE_ERROR_UNKNOWN = 3;

    public enum ConfigStatus {
        /**
         * 配置成功
         */
        CONFIG_OK(0),
        /**
         * 未经注册的client
         */
        CONFIG_CLIENT_NOT_ALLOWED(1),
        /**
         * 未知错误
         */
        CONFIG_CLIENT_UNKNOWN(2);

        ConfigStatus(int value) {
        }
    }

    public ConfigStatus configureClientWithType(SenseArClient.Type type, SenseArClient client) {

        // Both checks must pass: the client's class must equal the type's class, and the type must
        // be allowed. For example, Broadcaster with a SenseArAudienceClient gives
        // CONFIG_CLIENT_NOT_ALLOWED. CONFIG_CLIENT_UNKNOWN is never returned.
        boolean flag = client.isOfType(type) && isAllowed(type);

        ConfigStatus ret = ConfigStatus.CONFIG_CLIENT_NOT_ALLOWED;

        if (flag) {
            ret = ConfigStatus.CONFIG_OK;
            // The report flag is copied at this moment, so later setIsReport calls do not change
            // this client; registering another client replaces this one.
            client.reportEnabled = type.getIsReport();
            this.client = client;
        }

        return ret;

    }

    public boolean authorizeWithAppId(String appId, String accesskey) {
        // Credentials are stored statically on ArApiClient before the request that uses them.
        ArApiClient.appId = appId;
        ArApiClient.appSecret = accesskey;

        long start = System.currentTimeMillis();

        // The result arrives through AuthorizeCallback; the method then blocks the caller for up
        // to 5000 ms and returns whatever authorized holds at that point.
        ArApiClient.getInstance().authorize(new AuthorizeCallback(this));

        // 最多等待 5 秒授权结果
        synchronized (authLock) {
            try {
                authLock.wait(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return authorized;
    }

    void applyBroadcastMaterials(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {
        if (client == null) return;
        // Only a broadcaster client reports material switches; for any other client this does
        // nothing.
        if (client instanceof SenseArBroadcasterClient == false) return;

        SenseArBroadcasterClient getClient = (SenseArBroadcasterClient) client;

        getClient.switchMaterial(oldMaterial, newMaterial);

    }

    void loadAudienceMaterial(SenseArMaterial material, byte[] imageData, SenseArMaterialRender.MaterialCallback callback) {
        // An audience client decides when the material is applied. Otherwise, including when no
        // client is set, the callback fires at once with the given material.
        if (client != null && client instanceof SenseArAudienceClient) {
            SenseArAudienceClient getClient = (SenseArAudienceClient) client;

            getClient.applyMaterial(material, imageData, callback);
        } else {
            if (callback != null)
                callback.onLoaded(material);
        }
    }

    String getClickedMaterialLink(String materialId, int[] synSingleFingerFaceActionList, int[] synMultiFingerFaceActionList, Point size, PointF pos) {
        if (client != null && client instanceof SenseArAudienceClient) {
            SenseArAudienceClient getClient = (SenseArAudienceClient) client;

            return getClient.processFrame(materialId, synSingleFingerFaceActionList, synMultiFingerFaceActionList, size, pos);
        }
        return null;
    }

    boolean isRenderReady() {
        // With no registered client, rendering is always allowed.
        if (client == null || !delegateCheckEnabled) return true;
        return client.checkReady();
    }

    /**
     * 清除缓存数据和下载的素材
     *
     * @param context 上下文
     */
    public void clearCache(Context context) {

        SdkConfig.clearLogs();

        MaterialDownloader.getInstance(context).clear();
    }

    /**
     * 下载素材
     *
     * @param context  Context
     * @param material 素材
     * @param listener 下载监听
     */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadMaterialListener listener) {
        MaterialDownloader.getInstance(context).download(material, listener);
    }

    public interface DownloadMaterialListener {
        void onSuccess(SenseArMaterial material);

        void onFailure(SenseArMaterial material, int error, String info);

        void onProgress(SenseArMaterial material, float progress, int status);
    }

    /**
     * 获取所有可用的素材组
     *
     * @param listener 结果监听
     */
    public void fetchAllGroups(FetchGroupslListener listener) {
        ArApiClient.getInstance().fetchGroups(new FetchGroupsCallback(this, listener));
    }

    /**
     * 获取素材组中的素材
     *
     * @param listener 结果监听
     */
    public void fetchMaterialsFromGroupId(@Nullable String groupId, String keyword, FetchMaterialListener listener) {
        ArApiClient.getInstance().fetchMaterials(groupId, keyword, new FetchMaterialsCallback(this, listener, keyword));
    }

    public interface FetchGroupslListener {
        void onSuccess(List<SenseArMaterialGroupId> result);

        void onFailure(int error, String info);
    }

    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> result);

        void onFailure(int error, String info);
    }

    /**
     * 初始化 SDK
     */
    public void initialize(Context context) {
        if (context == null) return;

        if (SdkConfig.logDir == null) {
            // Set only when no log directory exists yet; it is derived from the app's external
            // cache directory.
            SdkConfig.logDir = context.getExternalCacheDir() + File.separator + "/log/";
        }

        if (SenseArBroadcasterClient.preferences == null) {
            // Sets the static store for broadcast lengths once; from then on
            // SenseArBroadcasterClient uses the preferences file "seconds" instead of its file
            // fallback.
            SenseArBroadcasterClient.preferences = context.getSharedPreferences("seconds", Context.MODE_PRIVATE);
        }
    }

    /**
     * 素材是否下载过
     *
     * @return 是否下载过
     */
    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        return MaterialDownloader.getInstance(context).isDownloaded(material.id);
    }

    /**
     * 素材缓存大小
     *
     * @return 缓存大小
     */
    public long getMaterialCacheSize(Context context) {
        return MaterialDownloader.getInstance(context).getCacheSize();
    }

    public interface ValidateMaterialListener {
        void onSuccess(SenseArMaterial material, boolean authorized);

        void onFailure(SenseArMaterial material, int errorCode, String errorInfo);
    }

    /**
     * 检测授权
     *
     * @param listener 结果监听
     */
    public void validateMaterial(SenseArMaterial material, ValidateMaterialListener listener) {
        ArApiClient.getInstance().checkMaterial(material.id, new ValidateCallback(this, listener, material));
    }

    /**
     * 释放 SDK 实例
     */
    public void release() {
        // Only the singleton reference is dropped. The next shareInstance builds a fresh service
        // with no client, an empty allowed list and authorized false.
        instance = null;
    }

    /**
     * 设置素材缓存大小限制
     *
     * @param cacheSize 缓存大小
     */
    public void setMaterialCacheSize(Context context, int cacheSize) {
        MaterialDownloader.getInstance(context).setCacheSize(cacheSize);
    }
}
