package com.yixia.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ's answer to the last share, handed to the listener set for it. */
public class QQUiListenerHolder implements IUiListener {
    private static final QQUiListenerHolder INSTANCE = new QQUiListenerHolder();
    private IUiListener listener;

    public static QQUiListenerHolder getInstance() {
        return INSTANCE;
    }

    public void setListener(IUiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Object o) {
        if (listener != null) listener.onComplete(o);
    }

    @Override
    public void onError(UiError uiError) {
        if (listener != null) listener.onError(uiError);
    }

    @Override
    public void onCancel() {
        if (listener != null) listener.onCancel();
    }
}
