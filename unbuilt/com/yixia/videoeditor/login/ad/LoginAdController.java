package com.yixia.videoeditor.login.ad;

import android.os.Handler;

import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AdverDbManager;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What the splash waits for before it opens the app: the saved login and the splash ad answer
 * (ad.json). Every answer is posted on the handler the splash passes; the ad answer has a
 * time limit after which the splash shows its stored ad.
 */
public class LoginAdController {

    /** 闪屏广告请求超时 */
    public static final long AD_TIMEOUT = 3000;

    public interface LoginCallback {
        void onDeepLink(String deepLink);

        void onSuccess();

        void onCancel();

        void onError();
    }

    public interface AdDataCallback {
        /** adShown: the server has an ad to show this launch */
        void onSuccess(boolean adShown);

        void onError();

        void onTimeout();
    }

    private static LoginAdController instance;

    private Handler adHandler;
    private Runnable timeoutRunnable;

    public static synchronized LoginAdController getInstance() {
        if (instance == null) {
            instance = new LoginAdController();
        }
        return instance;
    }

    /** Counts the launches that reached the splash; the next-ad request sends the count. */
    public void onSplashCreated() {
        int count = PreferenceUtils.getInt(ProxyApplication.getContext(), "ADSET", "splashCount", 0);
        PreferenceUtils.putInt(ProxyApplication.getContext(), "ADSET", "splashCount", count + 1);
    }

    /**
     * Checks the saved login: no saved user cancels (nothing to wait for), a user with a token
     * succeeds, a user without one is an error.
     */
    public void requestLogin(final LoginCallback callback, Handler handler) {
        final POUser user = VideoApplication.getCurrentUser();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onCancel();
                } else if (StringUtils.isEmpty(VideoApplication.getToken())) {
                    callback.onError();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Asks the server whether an ad is shown this launch; onTimeout after AD_TIMEOUT. */
    public void requestAdData(final AdDataCallback callback, final Handler handler) {
        removeTimeout();
        adHandler = handler;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        };
        handler.postDelayed(timeoutRunnable, AD_TIMEOUT);
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final POAds ads = fetchAd();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeTimeout();
                        if (ads == null) {
                            callback.onError();
                        } else {
                            callback.onSuccess(ads.isShowAd);
                        }
                    }
                });
            }
        });
    }

    public void removeTimeout() {
        if (adHandler != null && timeoutRunnable != null) {
            adHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
    }

    /** Fetches the ad of the next launch and keeps it in the ad store (or empties the store). */
    public void requestNextSplashAd() {
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                POAds ads = fetchAd();
                if (ads == null) {
                    return;
                }
                AdverDbManager manager = new AdverDbManager();
                if (!ads.isShowAd) {
                    manager.clear();
                } else {
                    ads.downloadTime = System.currentTimeMillis();
                    manager.update(ads);
                }
            }
        });
    }

    private POAds fetchAd() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("width", DeviceUtils.getScreenWidth(ProxyApplication.getContext()));
            params.put("launch", PreferenceUtils.getInt(ProxyApplication.getContext(), "ADSET", "splashCount", 0));
            String response = ApiClient.get(ApiClient.getBaseUrl() + "ad.json", params);
            if (!ResponseUtils.isValid(response)) {
                return null;
            }
            return new POAds(new JSONObject(response), null);
        } catch (Exception e) {
            Logger2.info(e);
            return null;
        }
    }
}
