package com.yixia.sdk.widget;

/**
 * What an ad widget tells its host: its state changes, an entity ready to show, and the display's
 * progress in seconds.
 */
public interface AdEvent<T> {

    enum Action {
        READY,
        CREADY,
        CEND,
        CERROR,
        SKIP,
        CLOSE,
        STOP,
        RESTART
    }

    interface StateListener<T> {
        void onState(T data, Action action);
    }

    interface EntityCallback<T> {
        void onLoaded(T data);
    }

    interface DisplayListener<T> {
        void onReady(T data);

        void onDisplay(T data, int time);

        void onDone(T data, int time);
    }
}
