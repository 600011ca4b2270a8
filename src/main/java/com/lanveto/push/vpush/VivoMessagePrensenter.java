/*
 * Starts vivo push for the app and passes messages to a view. init runs only in the main process.
 * It initializes the vivo PushClient, turns push on, and registers for a token with the app id,
 * key and secret held by the app's own PushClient, then reports the token back under type 13.
 * attachView must be called before handlerMsg, or messages are dropped. Most other lifecycle and
 * reporting hooks do nothing.
 */
package com.lanveto.push.vpush;

import android.content.Context;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;

public class VivoMessagePrensenter implements IMsgPresenter<IMessage<String>>, Unobfuscatable {
    private static final String TAG = "VivoPush";
    private IPushView mIPushView;
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        // shouldInit is false in secondary processes and when the process list cannot be read, so
        // all of the setup is skipped in those cases.
        if (SystemUitl.shouldInit(context)) {//仅在主进程初始化
            if (L.isDebug()) {
                L.d(TAG, "init vivo push");
            }
            // Lack of support is only logged, and only in debug builds; initialization goes ahead
            // either way.
            if (!PushClient.getInstance(context).isSupport() && L.isDebug()) {
                L.e(TAG, "init vivo push : no support!!!");
            }
            PushClient.getInstance(context).initialize();

            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

                @Override
                public void onStateChanged(int i) {
                    if (L.isDebug()) {
                        L.d(TAG, "init vivo push:turnOnPush code=" + i);
                    }
                }
            });
            //appId、appKey、appSecret必须添加
            VUpsManager.getInstance().registerToken(context,
                    com.lanveto.push.PushClient.shared().vivoAppID,
                    com.lanveto.push.PushClient.shared().vivoAppKey,
                    com.lanveto.push.PushClient.shared().vivoAppSecret,
                    new UPSRegisterCallback() {
                        @Override
                        public void onResult(TokenResult tokenResult) {
                            String regId = tokenResult.getToken();
                            if (L.isDebug()) {
                                L.d(TAG, "onReceiveRegId regId = " + regId);
                            }
                            // This runs asynchronously, after registerToken has returned. The
                            // token is forwarded exactly as the SDK gave it, under the same 13
                            // that VivoMessage.getType uses.
                            com.lanveto.push.PushClient.shared().onRegisterSucc(13, regId);
                        }
                    });
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void handlerMsg(IMessage<String> message) {
        // mContext is set only by init, so if init has not run, the view receives a null context.
        if (mIPushView != null) {
            mIPushView.showMsg(mContext, message);
        }
    }

    @Override
    public void reportClientState(int state) {

    }


    @Override
    public void attachView(IPushView iPushView) {
        mIPushView = iPushView;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public IMsgParser getMsgParser() {
        // A new parser is built on every call; none is cached.
        return new BaseMsgParser<>();
    }

    @Override
    public void onClickMsg(String msgId) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
