package com.yixia.videoeditor.commom.net.callback;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives the answer of a request made as an Observable: onStart when it is sent, onSuccess with
 * each decoded answer, then onFinish; onError (and no onFinish) when it fails.
 */
public abstract class NetCallback<T> implements Observer<T> {

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onFinish();

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
