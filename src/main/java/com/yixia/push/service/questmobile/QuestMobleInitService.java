/*
 * Looks up a channel name and uses it to initialize the Qt SDK. onStart reads the channel from the
 * APK and sends it through ChannelApi. The callback then keeps that value or replaces it with
 * result.chan from the response before calling Qt.init. The idle flag, shared by onStart and the
 * callbacks, blocks a second request while one is pending. It is reset on both success and
 * failure, but only the success path calls Qt.init.
 */
package com.yixia.push.service.questmobile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.q.Qt;
import com.yixia.base.BaseApp;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.base.utils.ChannelUtils;
import com.yixia.base.utils.StringUtils;

import org.json.JSONObject;

public class QuestMobleInitService extends Service {

    /**
     * True while no lookup is in flight; cleared on start and set again in the response
     * handler's finally block or when the lookup fails.
     */
    private boolean idle = true;

    private ChannelApi api;

    private String channel;

    private ApiCallback netManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (idle) {
            idle = false;

            // A client left over from an earlier start is cancelled before being replaced, so it
            // does not keep running beside the new one.
            if (netManager != null) {
                netManager.cancel();
                netManager = null;
            }

            netManager = ApiClientFactory.getClient();
            api = netManager.create(ChannelApi.class);

            try {
                // Set first so channel keeps this default if getChannelFromApk throws; the catch
                // below then skips the request entirely.
                channel = "defaultchannel";
                channel = ChannelUtils.getChannelFromApk(getApplicationContext());
                api.getChannel(channel).enqueue(new ResultCallback() {

                    @Override
                    public void onComplete(Object responseBody) throws Exception {
                        handleResponse((String) responseBody);
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        idle = true;

                    }

                    public void handleResponse(String responseBody) {
                        try {

                            // Only a response that passes isValid is parsed; otherwise channel
                            // stays the APK value. If result is missing, getJSONObject throws and
                            // the catch leaves channel unchanged as well.
                            if (ResponseUtils.isValid(responseBody)) {

                                JSONObject jsonObject = new JSONObject(responseBody);

                                jsonObject = jsonObject.getJSONObject("result");

                                if (jsonObject.has("chan")) {
                                    channel = jsonObject.optString("chan");
                                }
                            }
                        } catch (Exception e) {
                            //容错处理
                        } finally {
                            // Runs whether parsing succeeded, was skipped or threw, so each
                            // handled response ends in one Qt.init call; an empty channel falls
                            // back to defaultchannel.
                            idle = true;

                            //初始化 QuestMobile
                            Qt.init(BaseApp.getApp(), StringUtils.isNotEmpty(channel) ? channel : "defaultchannel");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
