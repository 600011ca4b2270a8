/*
 * Sets up HMS push and shows its messages. init builds and connects a HuaweiApiClient whose
 * connect callback enables notify and normal messages and requests a token. A connection failure
 * reports a registration error under code 3. handlerMsg hands each message to the attached view on
 * the main thread. The token callback here only logs, and onRegisterSucc is called from
 * HwPushReceiver.onToken.
 */
package com.lanveto.push.hwpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.huawei.hianalytics.c.c_2;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.HuaweiPushApi;
import com.huawei.hms.support.api.push.TokenResult;

public class HwMessagePresenter implements IMsgPresenter<IMessage<String>>, Unobfuscatable {

    public static final String TAG = "HwPush";
    /**
     * Bound to the main looper, so showMsg runs on the UI thread whichever thread delivered the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IPushView mPushView;
    private Context mContext;
    private HuaweiApiClient mClient;

    @Override
    public void handlerMsg(final IMessage message) {
        // Checked before posting and again inside the runnable, because attachView may replace or
        // clear the view between the two.
        if (null == mPushView) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mPushView) {
                    mPushView.showMsg(mContext, message);
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        L.e(TAG, "init hwpush");
        if (context == null) {
            return;
        }
        mContext= context;
        // Returns early when shouldInit is false, leaving mContext set but no client built.
        if (!SystemUitl.shouldInit(mContext)){
            return;
        }
        L.e(TAG, "init hwpush##");
        // haveHMS becomes true only when the c_2.e call throws, and that case stops init; a normal
        // return goes on to build the client.
        boolean haveHMS = false;
        try {
            c_2.e(context);
            haveHMS = false;
        }catch (Throwable thw){
            haveHMS =true;
        }
        if (haveHMS){
            return;
        }
        try {
            mClient = new HuaweiApiClient.Builder(mContext)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            if (L.isDebug()) {
                                L.i(TAG, "HuaweiApiClient 连接");
                            }
                            // The enable calls run on a separate thread, and the token request
                            // below does not wait for them to finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HuaweiPushApi api = HuaweiPush.HuaweiPushApi;
                                    if (api != null) {
                                        api.enableReceiveNotifyMsg(mClient, true);
                                        api.enableReceiveNormalMsg(mClient, true);
                                    }
                                }
                            }).start();

                            HuaweiPushApi api = HuaweiPush.HuaweiPushApi;
                            if (api != null) {
                                // The result is only logged in debug builds; a null result or a
                                // null token response is ignored.
                                api.getToken(mClient).setResultCallback(new ResultCallback<TokenResult>() {
                                    @Override
                                    public void onResult(TokenResult result) {
                                        if (null == result) {
                                            return;
                                        }
                                        if (null == result.getTokenRes()) {
                                            return;
                                        }
                                        if (L.isDebug()) {
                                            L.i(TAG, "getToken:" + result.getTokenRes().getToken());
                                        }

                                    }
                                });
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            if (L.isDebug()) {
                                L.i(TAG, "HuaweiApiClient 连接断开");
                            }
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            if (L.isDebug() && result != null) {
                                L.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
                            }
                            // Failure is reported to PushClient, while suspension above only logs
                            // and nothing retries the connection.
                            PushClient.shared().onRegisterError(3);
                        }
                    })
                    .build();
            // Results arrive only through the callbacks above; an exception while building or
            // connecting is caught below, so init never throws but mClient may stay null.
            mClient.connect(null);
            if (L.isDebug()) {
                L.e(TAG, "init hwpush##");
            }
        }catch (Throwable th){
            th.printStackTrace();
            L.e(TAG, "init hwpush##   Error");
        }
    }

    @Override
    public void onClickMsg(String messageId) {

    }

    @Override
    public IMsgParser getMsgParser() {
        // Returns a new parser on every call, typed for string payloads.
        return new BaseMsgParser<String>();
    }

    @Override
    public void attachView(IPushView pushView) {
        mPushView = pushView;
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void reportClientState(int msgId) {

    }


    @Override
    public String getVersionName() {
        // Fixed value, matching getVersionCode.
        return "252300";
    }

    @Override
    public int getVersionCode() {
        return 252300;
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
