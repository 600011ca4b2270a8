package com.yixia.sdk.view.interactive.contract;

/** What an interactive ad's presenter is to its view, which keeps the one it made. */
public interface Presenter {
}
