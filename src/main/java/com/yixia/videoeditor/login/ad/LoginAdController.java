package com.yixia.videoeditor.login.ad;

import android.os.Handler;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;

import org.json.JSONObject;

/**
 * The splash screen's two requests, each answered on the handler it gives: the stored login
 * (there is none to wait for when no one is signed in) and the splash ad's source from the ad
 * server, which gives up after {@link #AD_TIMEOUT} ms.
 */
public class LoginAdController {

    public static final long AD_TIMEOUT = 3000;

    public interface LoginCallback {
        void onDeepLink(String deepLink);

        void onSuccess();

        void onCancel();

        void onError();
    }

    public interface AdDataCallback {
        void onSuccess(boolean flag);

        void onError();

        void onTimeout();
    }

    private static LoginAdController instance;

    private Handler timeoutHandler;
    private Runnable timeout;

    public static synchronized LoginAdController getInstance() {
        if (instance == null) {
            instance = new LoginAdController();
        }
        return instance;
    }

    /** The ad request's clock starts once the splash is up. */
    public void onSplashCreated() {
        if (timeoutHandler != null && timeout != null) {
            timeoutHandler.postDelayed(timeout, AD_TIMEOUT);
        }
    }

    public void requestLogin(final LoginCallback callback, final Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (UserManager.getInstance().isLoggedIn()) {
                    callback.onSuccess();
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** flag: the ad server chose an ad to show. */
    public void requestAdData(final AdDataCallback callback, final Handler handler) {
        removeTimeout();
        timeoutHandler = handler;
        timeout = new Runnable() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        };
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String response = ApiClient.get(ApiClient.getBaseUrl() + "ad.json", null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ResponseUtils.isValid(response)) {
                            callback.onError();
                            return;
                        }
                        removeTimeout();
                        JSONObject result = new JSONObject();
                        try {
                            result = new JSONObject(response).optJSONObject("result");
                        } catch (Exception e) {
                            // an answer that is no JSON object chooses no ad
                        }
                        callback.onSuccess(result != null && result.optBoolean("isShowAd"));
                    }
                });
            }
        });
    }

    /** Asks the ad server ahead for the next splash, so that it is at hand next time. */
    public void requestNextSplashAd() {
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.get(ApiClient.getBaseUrl() + "ad.json", null);
            }
        });
    }

    public void removeTimeout() {
        if (timeoutHandler != null && timeout != null) {
            timeoutHandler.removeCallbacks(timeout);
        }
    }
}
