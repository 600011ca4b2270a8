/*
 * Search screen whose content is a SearchRefreshable built around a SearchFragment. The activity
 * keeps that presenter so it can release its web view when a load reports a hit or when the user
 * goes back, and it forwards web progress to the presenter.
 */
package com.yixia.videoeditor.ui.search;

import android.webkit.WebView;

import com.yixia.module.search.ui.page.BasicSearchActivity;

import webview.EventMessage;
import webview.WebEventListener;

import websearch.SearchRefreshable;

import searchfragment.SearchFragment;

public class SearchActivity extends BasicSearchActivity implements WebEventListener {

    /**
     * Null until createContentFragment runs, which is why every use checks for null first.
     */
    public SearchRefreshable webPresenter;

    @Override
    public SearchRefreshable createContentFragment() {
        webPresenter = new SearchRefreshable.Builder()
                .setFragment(new SearchFragment())
                .build();
        return webPresenter;
    }

    @Override
    public void onLoadStateChanged(boolean hit) {
        if (hit) {
            releaseWebView();
        }
    }

    @Override
    public void onMessage(EventMessage message) {
    }

    public final void releaseWebView() {
        if (webPresenter != null) {
            webPresenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        releaseWebView();
        // The web view is released before the base class handles back, so it is freed before the
        // activity may finish.
        super.onBackPressed();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (webPresenter != null) {
            webPresenter.onProgressChanged(view, progress);
        }
    }
}
