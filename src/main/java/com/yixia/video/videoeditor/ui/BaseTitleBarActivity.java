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
 * An activity with a title bar (getTitleBarId, none when 0) above its content (getLayoutId), set
 * up in onCreate before initView runs. The title bar scrolls away with the content when
 * enableTitleScroll says so. Back presses go to onBackPressedSupport.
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

    /** Whether the screen takes part in the anti-addiction (teenager mode) check. */
    public boolean isCheckAddi() {
        return true;
    }

    /** Before the screen's content is set (window settings). */
    protected void beforeSetContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        LayoutInflater inflater = LayoutInflater.from(this);
        CoordinatorLayout root = new CoordinatorLayout(this);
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
        }
        FrameLayout content = new FrameLayout(this);
        inflater.inflate(getLayoutId(), content, true);
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(content, contentParams);
        setContentView(root);
        initView();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
