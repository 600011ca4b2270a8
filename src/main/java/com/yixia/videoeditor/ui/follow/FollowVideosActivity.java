/*
 * Shows the videos of followed users as swipeable pages, one UserMediaFragment for each user
 * passed in the intent, with a user widget kept in step with the pager. initViews reads the intent
 * extras, finds the views and then fills the pager and widget, in that order, since the pager
 * adapter and widget read the users list. When the page changes, autoplay is paused on the old
 * page and resumed on the new one once scrolling stops, and mostly vertical drags turn off pager
 * swiping. On back, the change in the user widget's horizontal scroll is sent to a callback
 * registered under the intent's page key.
 */
package com.yixia.videoeditor.ui.follow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.SharedElementCallback;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.follow.FollowUsersNightWidget;

import app.download.CallbackRegistry;

import app.follow.UserMediaFragment;

import feed.AutoPlayFragment;

import java.util.ArrayList;
import java.util.List;

import app.result.ResultCallback;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

public class FollowVideosActivity extends BaseMvcActivity {

    /**
     * Filled once from the intent extra user; the pager shows one page for each entry, in this
     * order.
     */
    public final ArrayList<UserBean> users = new ArrayList<>();

    public FollowUsersNightWidget userWidget;
    public ViewPager2 viewPager;
    public TopNavigationWidgets topNavigation;
    /**
     * The user widget's horizontal scroll offset on entry, from the intent; onBackPressed compares
     * against it so that only the change is reported.
     */
    public int initialScrollOffset;
    /**
     * Touch-down point of the current gesture, set back to 0 on up or cancel.
     */
    public float downX;
    public float downY;

    public boolean onInitData() {
        // A missing extra leaves the list empty, which gives the pager no pages.
        ArrayList<UserBean> userList = getIntent().getParcelableArrayListExtra("user");
        if (userList != null) {
            users.addAll(userList);
        }
        initialScrollOffset = getIntent().getIntExtra("scroll_offset", 0);
        return true;
    }

    @Override
    public void initViews() {
        // Order matters: intent data first, then views, then the pager and widget, which need both
        // the users list and the views.
        onInitData();
        initView();
        setupViews();
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_videos;
    }

    @Override
    public void initView() {
        topNavigation = (TopNavigationWidgets) findViewById(R.id.top_toolbar);
        userWidget = (FollowUsersNightWidget) findViewById(R.id.widget_user);
        viewPager = (ViewPager2) findViewById(R.id.view_page);
    }

    public void setupViews() {
        // 0x80ffffff is white at half alpha.
        topNavigation.titleView.setTextColor(0x80ffffff);
        topNavigation.titleView.setText("我的关注");
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // position indexes users directly, which holds because the item count is the list
                // size.
                return UserMediaFragment.newInstance(position, users.get(position).getUserId());
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        // Puts the widget on the page, position and scroll offset the caller passed; missing
        // extras default to 0.
        userWidget.applyUserPage(
                getIntent().getIntExtra("page", 0),
                getIntent().getIntExtra("position", 0),
                initialScrollOffset,
                users
        );
    }

    @Override
    public void setTransparentStatusBar() {
        // transparent status bar with the content laid out behind it
        Window window = getWindow();
        // Translucent status is cleared and system bar backgrounds are drawn so the transparent
        // status bar color takes effect; the layout flags let content extend under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void requestData() {

    }

    @Override
    public void initListener() {
        userWidget.setOnItemClickListener(this::selectPage);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // -1 means no page is selected yet, so the idle step does nothing until a page is
            // chosen.
            public int selectedPosition = -1;
            public boolean scrolling;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                scrolling = state != ViewPager2.SCROLL_STATE_IDLE;
                if (state == ViewPager2.SCROLL_STATE_IDLE && selectedPosition > -1) {
                    // FragmentStateAdapter tags its fragments with f plus the item id, which by
                    // default equals the position, so this finds the selected page's fragment.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + selectedPosition);
                    if (fragment instanceof AutoPlayFragment) {
                        ((AutoPlayFragment) fragment).resumeAutoPlay();
                    }
                    // Keeps the user widget scrolled to the page that ended up selected.
                    userWidget.scrollToPosition(selectedPosition);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Repeated calls for the same page return early, so its autoplay is not paused and
                // resumed again.
                if (selectedPosition == position) {
                    return;
                }
                // Looks up the previous page, not the new one, so its autoplay stops before the
                // switch; at -1 no fragment matches.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + selectedPosition);
                if (fragment instanceof AutoPlayFragment) {
                    ((AutoPlayFragment) fragment).pauseAutoPlay();
                }
                selectedPosition = position;
                // With no scroll in progress no idle state will follow, so the idle step runs here
                // and resumes autoplay at once.
                if (!scrolling) {
                    onPageScrollStateChanged(ViewPager2.SCROLL_STATE_IDLE);
                }
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // Position 0 is already the first page, so only later positions are selected;
        // setCurrentItem scrolls there smoothly.
        if (position > 0) {
            viewPager.setCurrentItem(position);
        }

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                // Forces full opacity before the snapshot is taken, so the transition image is not
                // drawn faded or invisible.
                sharedElement.setAlpha(1);
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
            }

            @Override
            public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
                // Makes each shared element visible once the enter transition ends.
                for (View view : sharedElements) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void selectPage(int index, View view, int position) {
        // Only the target position is used; index and view are ignored.
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // stop the pager from swiping while the gesture is mostly vertical
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, dx 5 and dy 30 from the down point turns pager input off, leaving
                // the vertical drag to the page content; it stays off until up or cancel.
                if (Math.abs(ev.getX() - downX) < Math.abs(ev.getY() - downY)) {
                    viewPager.setUserInputEnabled(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                viewPager.setUserInputEnabled(true);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
        }
        // Every event still goes on to normal dispatch; this method only switches pager swiping on
        // and off.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Example: the widget was entered at offset 120 and is now at 300, so 180 is reported; at
        // the same offset nothing is sent.
        int offset = userWidget.computeHorizontalScrollOffset();
        if (initialScrollOffset != offset) {
            Intent intent = new Intent();
            intent.putExtra("scroll_offset", offset - initialScrollOffset);
            ResultCallback callback = CallbackRegistry.getInstance().get(getIntent().getStringExtra("page_key"));
            if (callback != null) {
                // -1 is Activity.RESULT_OK.
                callback.onActivityResult(-1, intent);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // The back button goes through onBackPressed so the scroll change is reported just as
            // for the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both the enter and return transitions scale shared Drawee images with center-crop at
        // start and end, so images keep their crop while they move.
        getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP, null, null));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
