/*
 * Hosts the bottom tab bar: a horizontal row of four item views (home, find, notice, mine) that
 * all share one click listener. That listener tracks the current tab in selectedView, updates
 * every tab's selected state, and reports either a new selection or a quick second tap on the
 * current tab to the registered OnItemClickListener. Lifecycle callbacks set stopped so taps are
 * dropped while stopped, and selectTab drives the same path from code. The background can be
 * swapped for a gradient or a remote image, and construction may hand the home tab to exposure
 * tracking based on remote config.
 */
package com.yixia.videoeditor.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

import listener.ClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ad.paster.RemoteProtocolBean;
import app.io.ExposureTracker;
import app.store.SettingsHub;

public class BottomNavWidget extends FrameLayout implements LifecycleObserver {

    /**
     * These are 0-based positions used by selectTab, unlike the 1-based values getTabIndex reports
     * to listeners.
     */
    @IntDef(value = {
            TabType.TAB_HOME,
            TabType.TAB_FIND,
            TabType.TAB_PUBLISH,
            TabType.TAB_NOTICE,
            TabType.TAB_MINE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
        int TAB_HOME = 0;
        int TAB_FIND = 1;
        int TAB_PUBLISH = 2;
        int TAB_NOTICE = 3;
        int TAB_MINE = 4;
    }

    /**
     * Row holding the tab items; a background image from applyBackground sits behind it as a
     * sibling at index 0 of this frame.
     */
    public final LinearLayout tabContainer;

    /**
     * Updated by onStart and onStop once this widget is added as an observer of a Lifecycle; while
     * true, every tap is ignored.
     */
    public boolean stopped;

    /**
     * Starts null even though home is built in its selected look, so the first tap on home is
     * handled as a new selection, not a reselect.
     */
    public View selectedView;

    /**
     * onItemSelected receives the 1-based index from getTabIndex, while onItemReselected receives
     * the view's resource id rather than an index.
     */
    public interface OnItemClickListener {

        void onItemSelected(View view, int tabType);

        void onItemReselected(View view, int tabType);
    }

    public OnItemClickListener itemClickListener;

    public BottomNavWidget(@NonNull Context context) {
        this(context, null);
    }

    public BottomNavWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        tabContainer = new LinearLayout(context);
        // 设置默认的背景
        tabContainer.setBackgroundColor(0xFFF8F8F7);
        addView(tabContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        List<View> items = new ArrayList<>();
        // Items are built in display order, and only home starts in its selected look.
        items.add(createItem(context,
                R.id.btn_navigation_home, "首页",
                R.drawable.icon_navigation_bottom_home_n,
                R.drawable.icon_navigation_bottom_home_s,
                true));
        items.add(createItem(context,
                R.id.btn_navigation_find, "发现",
                R.drawable.icon_navigation_bottom_find_n,
                R.drawable.icon_navigation_bottom_find_s,
                false));
        items.add(createItem(context,
                R.id.btn_navigation_notice, "消息",
                R.drawable.icon_navigation_bottom_notice_n,
                R.drawable.icon_navigation_bottom_notice_s,
                false));
        items.add(createItem(context,
                R.id.btn_navigation_mine, "我的",
                R.drawable.icon_navigation_bottom_mine_n,
                R.drawable.icon_navigation_bottom_mine_s,
                false));
        // One params object is shared by all items; equal weights of 100 with matching widths give
        // each item the same share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.weight = 100f;
        for (View item : items) {
            tabContainer.addView(item, lp);
        }

        {
            // When the protocol info is null, no exposure tracking happens.
            RemoteProtocolBean config = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo();
            if (config != null) {
                if (config.getBlackThemeFlag()) {
                    // Only the first tab (home) is passed to exposure tracking, and only when the
                    // remote protocol's black-theme flag enables it.
                    if (!items.isEmpty()) {
                        ExposureTracker.INSTANCE.track(items.get(0));
                    }
                }
            }
        }
    }

    /**
     * These private methods are reached through their OnLifecycleEvent annotations.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        stopped = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        stopped = true;
    }

    public final View.OnClickListener tabClickListener = new ClickListener() {
        // Lives in the single anonymous listener, so one timestamp is shared by all tabs.
        public long lastClickTime;

        @Override
        public void onClicked(View view) {
            if (stopped) {
                return;
            }

            // A tap on the current tab (publish excluded) counts as a reselect only within 1000 ms
            // of the recorded time; otherwise it just records the time. Because a reselect does
            // not update lastClickTime, taps 600 ms and 900 ms after the recorded one both report
            // reselects.
            if (view == selectedView && view.getId() != R.id.btn_navigation_publish) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    if (itemClickListener != null) {
                        View selectedView = BottomNavWidget.this.selectedView;
                        itemClickListener.onItemReselected(selectedView, selectedView.getId());
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }

                return;
            }

            selectedView = view;
            // Reset to 0 so the first tap on the newly selected tab cannot count as a reselect; it
            // only starts the timer.
            lastClickTime = 0;

            // A publish id would still become selectedView, but the other tabs would keep their
            // current looks.
            if (view.getId() != R.id.btn_navigation_publish) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    View tab = tabContainer.getChildAt(i);
                    tab.setSelected(selectedView == tab);
                }
            }

            if (itemClickListener != null) {
                itemClickListener.onItemSelected(view, getTabIndex(view.getId()));
            }
        }
    };

    /**
     * tabClickListener is a field initializer, which runs before the constructor body, so it is
     * already set when the constructor calls this. The flag s is passed to bind as the initial
     * look.
     */
    public final BottomNavItemView createItem(Context context, int id, String title,
                                              @DrawableRes int iconN, @DrawableRes int iconS,
                                              boolean s) {
        BottomNavItemView view = new BottomNavItemView(context);
        view.bind(id, title, iconN, iconS, s);
        view.setOnClickListener(tabClickListener);
        return view;
    }

    // 回调给监听者的序号从 1 开始，其余按钮都按 5 处理
    public final int getTabIndex(@IdRes int id) {
        if (id == R.id.btn_navigation_home) {
            return 1;
        }
        if (id == R.id.btn_navigation_find) {
            return 2;
        }
        if (id == R.id.btn_navigation_publish) {
            return 3;
        }
        if (id == R.id.btn_navigation_notice) {
            return 4;
        }
        // Mine has no branch of its own, so it lands here together with any unknown id.
        return 5;
    }

    /**
     * Selection goes through the same click path as a user tap, so the stopped check and the
     * reselect timing also apply here. No publish view is created here, so selecting publish does
     * nothing.
     */
    public void selectTab(int tab) {
        switch (tab) {
            case TabType.TAB_HOME:
                tabContainer.findViewById(R.id.btn_navigation_home).callOnClick();
                break;
            case TabType.TAB_FIND:
                tabContainer.findViewById(R.id.btn_navigation_find).callOnClick();
                break;
            case TabType.TAB_PUBLISH:
                View publish = tabContainer.findViewById(R.id.btn_navigation_publish);
                if (publish != null) {
                    publish.callOnClick();
                }
                break;
            case TabType.TAB_NOTICE:
                tabContainer.findViewById(R.id.btn_navigation_notice).callOnClick();
                break;
            case TabType.TAB_MINE:
                tabContainer.findViewById(R.id.btn_navigation_mine).callOnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 replaces the row background with a top-to-bottom gradient from the bar's default
     * colour to defColor. Type 2 places an image behind the row when img is non-empty. Any other
     * type, or an empty img, changes nothing.
     */
    public void applyBackground(int type, int defColor, String img) {
        if (type == 1) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setColors(new int[]{0xFFF8F8F7, defColor});
            tabContainer.setBackground(drawable);
        } else if (type == 2) {
            if (img != null && !"".equals(img)) {
                SimpleDraweeView iv = new SimpleDraweeView(getContext());
                iv.setImageURI(img);
                iv.setScaleType(ImageView.ScaleType.FIT_START);
                tabContainer.setBackgroundColor(android.R.color.transparent);
                // Index 0 puts the image beneath tabContainer, and each type-2 call adds another
                // image view.
                addView(iv, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * This replaces any earlier listener; null stops callbacks because both callback paths check
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
