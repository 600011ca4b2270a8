package com.yixia.video.videoeditor.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.ui.BaseActivity;

/**
 * A screen with an optional title bar (getTitleBarId, 0 for none) above its content
 * (getLayoutId), built like {@link BaseTitleBarFragment}; initView runs once both are in place.
 * Back goes to onBackPressedSupport.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected int getTitleBarId() {
        return 0;
    }

    protected boolean enableTitleScroll() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        CoordinatorLayout root = new CoordinatorLayout(this);
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getTitleBarId() != 0) {
            AppBarLayout appBarLayout = new AppBarLayout(this);
            View titleBar = inflater.inflate(getTitleBarId(), appBarLayout, false);
            AppBarLayout.LayoutParams titleParams = new AppBarLayout.LayoutParams(titleBar.getLayoutParams());
            if (enableTitleScroll()) {
                titleParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            }
            appBarLayout.addView(titleBar, titleParams);
            root.addView(appBarLayout, new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        FrameLayout content = new FrameLayout(this);
        inflater.inflate(getLayoutId(), content, true);
        root.addView(content, contentParams);
        setContentView(root);
        initView();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Back: a fragment on the back stack goes first, then the screen closes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
