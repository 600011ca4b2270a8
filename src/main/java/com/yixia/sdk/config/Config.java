/*
 * Holds the ad request settings in shared preferences and keeps them refreshed from a config
 * endpoint over HTTP. Each ReqPre constant maps a preference key to a key in the response's data
 * object and to a default, so the getters return stored values or defaults. The single
 * DefaultConfig instance loads the stored id and version on init, fetches the config, writes the
 * returned values back, and posts results to a main-thread Handler. That Handler notifies
 * Observers and schedules retries, and Observers registered while the id or version is missing
 * wait for it.
 */
package com.yixia.sdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.yixia.http.XHttp;
import com.yixia.http.XHttpException;
import com.yixia.sharePreferences.PreferencesHelper;
import com.yixia.util.Util;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public abstract class Config extends Observable {

    /**
     * getInstance creates this lazily, and every caller shares the one DefaultConfig.
     */
    private static Config config;

    /**
     * Each constant pairs a preference key (name) with the key looked for in the response's data
     * object (jsonName), a default returned when nothing is stored, and a type name that picks how
     * a fetched value is written.
     */
    public enum ReqPre {
        ReqDOMAIN("req_domain", "domain", "https://api.adserver.example", "host地址", String.class),  //域名
        ReqGetAd("req_get_ad", "get_ad", "/v2/ad/getad", "硬广请求接口", String.class),
        ReqFilmAd("req_film_ad", "film_ad", "/v2/ad/filmad", "贴片广告", String.class),
        ReqAds("req_ads", "ads", "/v2/ads", "批量获取广告接口", String.class),
        ReqYxtView("req_yxt_view", "yxt_view", "/v2/yxt_view", "统一广告获取接口", String.class),
        ReqReport("req_report", "report", "/v2/yxt_stats", "上报接口", String.class),  //上报地址
        ReqConf("req_conf", "ad_config", "/v2/load_conf", "应用广告配置", String.class),        //服务配置
        ReqYXTId("req_yxt_id", "yxt_id", "", "id", String.class),
        ReqYXTVersion("req_yxt_ver", "yxt_ver", "", "version", String.class),
        ReqConfig("req_config", "config", "/v2/yxt_conf", "配置", String.class);

        ReqPre(String name, String jsonName, String def, String desc, Class clazz) {
            this.name = name;
            this.jsonName = jsonName;
            this.def = def;
            this.desc = desc;
            // Only the simple name is kept, so the switch in fetchConfig matches text such as
            // String; every constant here passes String.class.
            this.clazz = clazz.getSimpleName();
        }

        public String name;
        public String jsonName;
        public String def;
        public String desc;
        public String clazz;
    }

    /**
     * Initialising the singleton loads the stored ids and starts the first fetch.
     */
    public static Config initialize(Context context) {
        return getInstance().init(context);
    }

    /**
     * @return instance of config
     */
    public static Config getInstance() {
        // The check is done twice so the lock is taken only while the instance is still missing.
        if (config == null) {
            synchronized (Config.class) {
                if (config == null) {
                    config = new DefaultConfig();
                }
            }
        }
        return config;
    }


    public abstract Config init(Context context);

    public abstract void register(Observer observer);

    public abstract void unRegister(Observer observer);

    public abstract String getString(ReqPre pres);

    public abstract String getString(ReqPre... pres);

    public abstract int getInt(ReqPre pres);

    public abstract boolean getBoolean(ReqPre pres);

    /**
     * 获取id, version
     *
     * @return id version
     */
    public abstract Pair<String, String> getIdVersion();

    /**
     * 默认实现，用于在控制config控制函数变更
     */
    private static class DefaultConfig extends Config implements Handler.Callback {

        private DefaultConfig() {
        }

        /**
         * One day is 86,400,000 ms; getIdVersion refetches once the last success is older than
         * this.
         */
        private final long cacheTtlMillis = 1000 * 60 * 60 * 24;//缓存1天
        /**
         * Five minutes, or 300,000 ms, pass between a failed fetch and the next MSG_REFRESH.
         */
        private final long retryDelayMillis = 1000 * 60 * 5;// 获取失败时5分钟重试一次
        /**
         * The delayed notice lets waiting observers hear back after 2,000 ms even while a fetch is
         * still running.
         */
        private final long fetchDelayMillis = 1000 * 2;// 无id/version时延迟2秒通知
        private final int MSG_REFRESH = 100;
        private final int MSG_FETCH_DELAYED = 101;
        private final int MSG_FETCH_SUCCESS = 102;
        private final int MSG_FETCH_FAILED = 103;
        private boolean initialized = false;
        private String yxtId;
        private String yxtVersion;
        /**
         * This is set while a request is outstanding, so fetchConfig starts at most one at a time.
         */
        private boolean fetching = false;
        /**
         * This stays 0 until the first success and changes only on success.
         */
        private long lastFetchTime = 0;
        /**
         * The Handler is bound to the main looper, so handleMessage and every observer
         * notification run on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper(), this);


        private int readInt(String key, int defaultValue) {
            return preferences().getInt(key, defaultValue);
        }

        private boolean readBoolean(String key, boolean defaultValue) {
            return preferences().getBoolean(key, defaultValue);
        }

        private String readString(String key, String defaultValue) {
            return preferences().getString(key, defaultValue);
        }

        private PreferencesHelper preferences() {
            return PreferencesHelper.defaultInstance();
        }

        @Override
        public Config init(Context context) {
            PreferencesHelper preferences = preferences();
            // The body runs on the first call, or again if preferences report they are not set up;
            // otherwise the existing instance is returned unchanged.
            if (!initialized || preferences == null || !preferences.hasInitialized()) {
                initialized = true;
            } else {
                return this;
            }
            preferences().init(context.getApplicationContext());
            loadIds();
            fetchConfig();
            return this;
        }

        @Override
        public void register(Observer o) {
            if (o == null) return;
            // When both id and version are known, the observer is told true at once and is not
            // kept. Otherwise it is added and later hears from notifyChanged.
            if (!TextUtils.isEmpty(yxtId) && !TextUtils.isEmpty(yxtVersion)) {
                o.update(this, true);
            } else {
                addObserver(o);
            }
        }

        @Override
        public void unRegister(Observer o) {
            deleteObserver(o);
        }

        @Override
        public String getString(ReqPre pres) {
            return readString(pres.name, pres.def);
        }

        @Override
        public String getString(ReqPre... pres) {
            if (Util.isEmpty(pres)) return "";
            StringBuilder builder = new StringBuilder();
            for (ReqPre pre : pres) {
                builder.append(getString(pre));
            }
            return builder.toString();
        }

        @Override
        public int getInt(ReqPre pres) {
            return readInt(pres.name, Util.parseInt(pres.def));
        }

        @Override
        public boolean getBoolean(ReqPre pres) {
            // Boolean.parseBoolean returns true only for the text true, so with the current
            // defaults a key that was never stored reads false.
            return readBoolean(pres.name, Boolean.parseBoolean(pres.def));
        }

        @Override
        public Pair<String, String> getIdVersion() {
            final Pair<String, String> value;
            // Null means the pair is not known yet. The call also starts a fetch, so a later call
            // or an observer can get the pair.
            if (TextUtils.isEmpty(yxtVersion) || TextUtils.isEmpty(yxtId)) {
                fetchConfig();
                value = null;
            } else {
                // A known pair is still returned while a stale one is being refetched.
                if (System.currentTimeMillis() - lastFetchTime > cacheTtlMillis) {
                    fetchConfig();
                }
                value = Pair.create(yxtId, yxtVersion);
            }
            return value;
        }

        private void loadIds() {
            yxtId = getString(ReqPre.ReqYXTId);
            yxtVersion = getString(ReqPre.ReqYXTVersion);
        }

        private void notifyChanged(boolean success) {
            // The ids are reread from preferences first, since a successful fetch may have written
            // new ones.
            loadIds();
            // Without setChanged, Observable skips the notifyObservers that follows.
            setChanged();
            notifyObservers(success);
        }

        private void fetchConfig() {
            if (fetching) return;
            fetching = true;
            // A delayed notice is queued only when the pair is missing. Removing any earlier
            // notice keeps a single one pending.
            if (TextUtils.isEmpty(yxtId) || TextUtils.isEmpty(yxtVersion)) {
                handler.removeMessages(MSG_FETCH_DELAYED);
                handler.sendEmptyMessageDelayed(MSG_FETCH_DELAYED, fetchDelayMillis);
            }
            final ConfigCallback callback = new ConfigCallback() {
                @Override
                public void onSuccess(String url, long requestTime, JSONObject response) {
                    try {
                        if (response == null || !response.has("data")) {
                            throw new Exception("data is null");
                        }
                        final JSONObject data = response.optJSONObject("data");
                        if (data == null || data.length() == 0) {
                            throw new Exception("data is null");
                        }
                        // Id and version are taken out of the general loop because they are
                        // handled together below.
                        List<ReqPre> reqPres = Util.array2List(ReqPre.values());
                        PreferencesHelper preferences = preferences();
                        if (!Util.isEmpty(reqPres) && preferences != null) {
                            reqPres.remove(ReqPre.ReqYXTId);
                            reqPres.remove(ReqPre.ReqYXTVersion);
                            // They are written only when the response holds both and its version
                            // differs from the stored one, so a matching version leaves the stored
                            // id as it is.
                            if (data.has(Config.ReqPre.ReqYXTVersion.jsonName) && data.has(Config.ReqPre.ReqYXTId.jsonName)) {
                                if (!TextUtils.equals(getString(ReqPre.ReqYXTVersion), data.optString(ReqPre.ReqYXTVersion.jsonName))) {
                                    preferences.commitString(ReqPre.ReqYXTId.name, data.optString(ReqPre.ReqYXTId.jsonName));
                                    preferences.commitString(ReqPre.ReqYXTVersion.name, data.optString(ReqPre.ReqYXTVersion.jsonName));
                                }
                            }
                            // Keys absent from data are skipped, so their stored value or default
                            // stays. Present keys are written with the commit method for the
                            // constant's type, and a Double is stored as text.
                            for (ReqPre reqPre : reqPres) {
                                if (TextUtils.isEmpty(reqPre.jsonName) || !data.has(reqPre.jsonName))
                                    continue;
                                switch (reqPre.clazz) {
                                    case "String":
                                        preferences.commitString(reqPre.name, data.optString(reqPre.jsonName));
                                        break;
                                    case "Long":
                                        preferences.commitLong(reqPre.name, data.optLong(reqPre.jsonName));
                                        break;
                                    case "Integer":
                                        preferences.commitInt(reqPre.name, data.optInt(reqPre.jsonName));
                                        break;
                                    case "Boolean":
                                        preferences.commitBoolean(reqPre.name, data.optBoolean(reqPre.jsonName));
                                        break;
                                    case "Double":
                                        preferences.commitString(reqPre.name, String.valueOf(data.optDouble(reqPre.jsonName)));
                                        break;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // 解析失败时原样抛出异常
                        throw sneakyThrow(e);
                    }
                    // The success message goes to the main thread, where observers receive true.
                    handler.sendEmptyMessage(MSG_FETCH_SUCCESS);
                    lastFetchTime = System.currentTimeMillis();
                    fetching = false;
                }

                @Override
                public void onFailure(String url, int code, int callback2, int error, String errorMessage) {
                    handler.sendEmptyMessage(MSG_FETCH_FAILED);
                    fetching = false;
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            // The URL is the stored or default domain followed by the config path.
            final String url = this.getString(ReqPre.ReqDOMAIN, ReqPre.ReqConfig);
            try {
                // The current id and version are sent as headers with the request.
                XHttp.getClient().putHeader("yxt_id", yxtId);
                XHttp.getClient().putHeader("yxt_ver", yxtVersion);
                XHttp.getClient().get(url, 3, callback);
            } catch (XHttpException e) {
                // A client error takes the same failure path as a failed request.
                callback.onFailure(url, MSG_FETCH_FAILED, -1, -1, e.getMessage());
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // DELAYED and SUCCESS both notify observers, but only SUCCESS passes true.
            switch (msg.what) {
                case MSG_REFRESH:
                    fetchConfig();
                    break;
                case MSG_FETCH_DELAYED:
                case MSG_FETCH_SUCCESS:
                    notifyChanged(msg.what == MSG_FETCH_SUCCESS);
                    break;
                case MSG_FETCH_FAILED:
                    // A failure schedules a retry and tells observers false at once.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, retryDelayMillis);
                    notifyChanged(false);
                    break;
                default:
                    // ignore
                    break;
            }
            // Returning true marks every message as handled by this callback.
            return true;
        }
    }
}
