/*
 * View pager that treats the player controller specially when deciding whether a child can scroll.
 * Inside that controller, the child keeps the swipe only while it is seeking; everywhere else the
 * default check applies.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.support.v4.view.FixPageViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.mpfeed.R;
import com.yixia.videoeditor.player.controller.PlayerController;

/**
 * 在处理触摸事件时考虑播放界面的情况
 */
public class HomePageViewPager extends FixPageViewPager {
    private boolean scrollable = true;

    public HomePageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v.getId() == R.id.mpplayer_controller_id && checkV) {
            boolean but = false;
            // A view with that id that is not a PlayerController never keeps the swipe from the
            // pager.
            if (v instanceof PlayerController)
                but = ((PlayerController) v).isSeeking();
            return but;
        } else
            return super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * 设置HomePage是否可滑动
     *
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
