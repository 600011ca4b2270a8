package com.lanveto.push;

import android.content.Context;

/**
 * One push channel: registers the device with its service and hands received messages to the
 * attached view.
 */
public interface IMsgPresenter<M extends IMessage> {
    void init(Context context);

    void handlerMsg(M message);

    void onClickMsg(String messageId);

    IMsgParser getMsgParser();

    void attachView(IPushView pushView);

    void resume();

    void stop();

    void reportClientState(int state);

    String getVersionName();

    int getVersionCode();

    void onResume(Context context);

    void onPause(Context context);
}
