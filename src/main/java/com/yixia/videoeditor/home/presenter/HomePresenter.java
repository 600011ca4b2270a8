package com.yixia.videoeditor.home.presenter;

import com.yixia.videoeditor.home.ui.HomeFragment;

/**
 * The home page's presenter: a back press goes to the page shown.
 */
public class HomePresenter {

    private final HomeFragment fragment;

    public HomePresenter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onBackPressed() {
        return fragment.handleBackPressed();
    }
}
