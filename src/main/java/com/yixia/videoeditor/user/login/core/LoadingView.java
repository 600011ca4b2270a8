package com.yixia.videoeditor.user.login.core;

/** Shows that a sign-in is under way. */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
