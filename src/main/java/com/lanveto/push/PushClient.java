package com.lanveto.push;

import android.content.Context;
import android.util.SparseArray;

import com.lanveto.push.alipush.AliMessagePrensenter;
import com.lanveto.push.hwpush.HwMessagePresenter;
import com.lanveto.push.vpush.VivoMessagePrensenter;

/**
 * The push library's entry: starts the channels (3 Huawei, 8 Aliyun, 13 vivo), keeps the tokens
 * they register, and routes each received message to its channel, which hands it to the app's
 * view.
 */
public class PushClient {
    private static final String TAG = "PushClient";
    public static final int TYPE_HUAWEI = 3;
    public static final int TYPE_ALI = 8;
    public static final int TYPE_VIVO = 13;

    private static volatile PushClient sInstance;

    public String vivoAppID;
    public String vivoAppKey;
    public String vivoAppSecret;

    private final SparseArray<IMsgPresenter> mPresenters = new SparseArray<>();
    private final SparseArray<String> mTokens = new SparseArray<>();
    private int mNotificationSmallIcon;
    private String mUdid;

    public static PushClient shared() {
        if (sInstance == null) {
            synchronized (PushClient.class) {
                if (sInstance == null) {
                    sInstance = new PushClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts every channel with the view that shows their messages.
     */
    public void init(Context context, IPushView pushView) {
        addChannel(context, TYPE_HUAWEI, new HwMessagePresenter(), pushView);
        addChannel(context, TYPE_ALI, new AliMessagePrensenter(), pushView);
        addChannel(context, TYPE_VIVO, new VivoMessagePrensenter(), pushView);
    }

    private void addChannel(Context context, int type, IMsgPresenter presenter, IPushView pushView) {
        presenter.attachView(pushView);
        mPresenters.put(type, presenter);
        presenter.init(context);
    }

    public void setNotificationSmallIcon(int icon) {
        mNotificationSmallIcon = icon;
    }

    public int getNotificationSmallIcon() {
        return mNotificationSmallIcon;
    }

    public void setUdid(String udid) {
        mUdid = udid;
    }

    public String getUdid() {
        return mUdid;
    }

    public String getToken(int type) {
        return mTokens.get(type);
    }

    public void onRegisterSucc(int type, String token) {
        L.d(TAG, "register ok, channel " + type);
        mTokens.put(type, token);
    }

    public void onRegisterError(int type) {
        L.e(TAG, "register failed, channel " + type);
    }

    public void onReceiverMsgBefore(int type, String info) {
        L.d(TAG, "message arriving, channel " + type + " " + info);
    }

    public void onReceiverErrMsg(int type, String error) {
        L.e(TAG, "bad message, channel " + type + ": " + error);
    }

    /**
     * Hands the message to its channel; a message of a channel that was not started is dropped.
     */
    @SuppressWarnings("unchecked")
    public void onReceiverMsg(Context context, IMessage message) {
        IMsgPresenter presenter = mPresenters.get(message.getType());
        if (presenter == null) {
            L.e(TAG, "no channel " + message.getType() + " started, message dropped");
            return;
        }
        presenter.handlerMsg(message);
    }
}
