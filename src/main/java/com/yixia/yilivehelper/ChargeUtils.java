/*
 * Sends a recharge request on a pool thread and reports the outcome on the main thread through an
 * IRecageCallback. It checks login first, then builds form parameters with a default sdkid and an
 * optional yzbappid. It posts them to the mpc2yzb endpoint and parses the JSON reply. Each handled
 * outcome posts one callback method.
 */
package com.yixia.yilivehelper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;

import java.util.HashMap;

public class ChargeUtils {
    /**
     * Handler on the main looper. Every callback is posted through it, so callers receive results
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求充值, 结果在主线程回调
     *
     * @param mpc        要兑换的MPC
     * @param yzborder   订单参数
     * @param sdkId      sdkId, 为空时使用默认的10002
     * @param memberId   用户标识
     * @param yzbAppId   可选, 为空时不传
     * @param callback   结果回调
     */
    public void requestRecharge(final String mpc, final String yzborder,
                                final String sdkId, final String memberId, final String yzbAppId, final IRecageCallback callback) {
        ThreadPoolManager.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Login is checked before any parameter is built. A logged-out user gets a message
                // callback and no request is sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorWithMsg("用户未登录");
                        }
                    });
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mpc", mpc);
                params.put("yzborder", yzborder);
                // A null or empty sdkId falls back to 10002. For example, passing "" sends
                // sdkid=10002.
                if (!TextUtils.isEmpty(sdkId)) {
                    params.put("sdkid", sdkId);
                } else {
                    params.put("sdkid", "10002");
                }
                params.put("memberid", memberId);
                // yzbappid is left out entirely when empty rather than sent blank.
                if (!TextUtils.isEmpty(yzbAppId)) {
                    params.put("yzbappid", yzbAppId);
                }
                params.put("suid", UserManager.getInstance().getUser().suid);
                params.put("token", UserManager.getInstance().getUser().token);
                String url = ApiClient.getBaseUrl()
                        + "1/userencourage/mpc2yzb.json";
                // Blocking network call on the pool thread. A null or empty reply gets onError
                // with no message.
                final String response = ApiClient.post(url, params);
                if (TextUtils.isEmpty(response)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                    return;
                }
                // Any malformed JSON, missing field or wrong type lands in the catch and is
                // reported as onError.
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject rootObject = parser.parse(response).getAsJsonObject();
                    JsonElement statusElement = rootObject.get("status");
                    JsonObject resultObject = rootObject.get("result").getAsJsonObject();
                    final JsonElement contentElement = resultObject.get("content");
                    JsonElement exchangeElement = resultObject.get("exchange");
                    int status = statusElement.getAsInt();
                    boolean exchange = exchangeElement.getAsBoolean();
                    // Success needs both status 200 and exchange true. For example, status 200
                    // with exchange false still takes the message path.
                    if (status == 200 && Boolean.TRUE.equals(exchange)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes back the raw response body, not the parsed content.
                                callback.onSuccess(response);
                            }
                        });
                    } else {
                        // The server's content text becomes the error message. If content is
                        // absent, the null element throws here and the catch reports onError
                        // instead.
                        final String content = contentElement.getAsString();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onErrorWithMsg(content);
                            }
                        });
                    }
                } catch (Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 解析异常
                            callback.onError();
                        }
                    });
                }
            }
        });
    }
}
