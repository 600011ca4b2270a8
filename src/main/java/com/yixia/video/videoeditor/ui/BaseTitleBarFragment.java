package com.yixia.video.videoeditor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseFragment;
import com.yixia.videoeditor.commom.UserManager;

/**
 * A fragment with a title bar (getTitleBarId) above its content (getLayoutId). The title bar
 * scrolls away with the content when enableTitleScroll says so; the app bar's offset goes to
 * onOffsetChanged. The content sits in a frame (getSpecViewContainer) that screens may lay extra
 * views over.
 */
public abstract class BaseTitleBarFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    protected UserManager mLoginService = UserManager.getInstance();
    private FrameLayout specViewContainer;
    private AppBarLayout appBarLayout;

    protected abstract int getLayoutId();

    protected abstract int getTitleBarId();

    protected abstract void initView();

    protected boolean enableTitleScroll() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CoordinatorLayout root = new CoordinatorLayout(inflater.getContext());
        appBarLayout = new AppBarLayout(inflater.getContext());
        View titleBar = inflater.inflate(getTitleBarId(), appBarLayout, false);
        AppBarLayout.LayoutParams titleParams = new AppBarLayout.LayoutParams(titleBar.getLayoutParams());
        if (enableTitleScroll()) {
            titleParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        appBarLayout.addView(titleBar, titleParams);
        root.addView(appBarLayout, new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        specViewContainer = new FrameLayout(inflater.getContext());
        inflater.inflate(getLayoutId(), specViewContainer, true);
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(specViewContainer, contentParams);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout.addOnOffsetChangedListener(this);
        initView();
    }

    @Override
    public void onDestroyView() {
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    /** The frame holding the content. */
    public FrameLayout getSpecViewContainer() {
        return specViewContainer;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
