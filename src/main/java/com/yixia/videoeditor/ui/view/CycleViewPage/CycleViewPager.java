package com.yixia.videoeditor.ui.view.CycleViewPage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张 banner。循环时调用方给的列表首尾各多一张（首为最后一张的副本，尾为第一张的副本），
 * 滑到副本时跳到它代表的那一页；轮播时每 time 毫秒翻一页。点击回调的是列表里的位置。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    public interface BannerPageListener {
        void onBannerClick(int position);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private final List<View> views = new ArrayList<View>();
    private BannerPageListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable wheelTask = new Runnable() {
        @Override
        public void run() {
            if (wheel && viewPager != null && views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            schedule();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        viewPager = new ViewPager(inflater.getContext());
        viewPager.addOnPageChangeListener(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    public void setBannerPageListener(BannerPageListener listener) {
        this.listener = listener;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        schedule();
    }

    public void setTime(int time) {
        this.time = time;
        schedule();
    }

    /** 页码圆点，放在轮播图底部居中 */
    public void initIndicator() {
        if (indicatorLayout != null || getView() == null) {
            return;
        }
        indicatorLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ((ViewGroup) getView()).addView(indicatorLayout, lp);
    }

    public void setViews(List<View> list) {
        views.clear();
        views.addAll(list);
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new BannerAdapter());
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
            int size = dp(6);
            for (int i = 0; i < pageCount(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                indicatorLayout.addView(dot, lp);
            }
        }
        viewPager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
        updateIndicator(viewPager.getCurrentItem());
    }

    /** 不算首尾副本的页数 */
    private int pageCount() {
        return cycle && views.size() > 2 ? views.size() - 2 : views.size();
    }

    private void updateIndicator(int position) {
        if (indicatorLayout == null) {
            return;
        }
        int current = cycle && views.size() > 2 ? position - 1 : position;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundColor(i == current ? Color.WHITE : Color.GRAY);
        }
    }

    private void schedule() {
        handler.removeCallbacks(wheelTask);
        if (wheel && time > 0 && isAdded()) {
            handler.postDelayed(wheelTask, time);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        schedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(wheelTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停在首尾副本上时跳到它代表的那一页
        if (state == ViewPager.SCROLL_STATE_IDLE && cycle && views.size() > 2) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(views.size() - 2, false);
            } else if (current == views.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View v = views.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
