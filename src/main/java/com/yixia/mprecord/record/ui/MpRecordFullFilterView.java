/*
 * Turns horizontal swipes on a pager of placeholder pages into camera filter changes, with one
 * page for each MpRecordFilter value. selectFilter builds the pages and applies the starting
 * filter. Raw ViewPager callbacks go through a FilterPageHelper, which calls back into
 * onFilterScrolled and onFilterSelected. During a drag, a two-pass filter is loaded with the two
 * neighbouring filters, and the split between them follows the scroll offset. When the offset
 * reaches 1, the single filter is committed. setOnChangedListener must be set before the pager
 * gets touches, since the touch handler calls that listener directly.
 */
package com.yixia.mprecord.record.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.po.MpRecordFilter;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MpRecordFullFilterView extends RelativeLayout implements FilterPageHelper.OnPageSwitchListener {

    private ViewPager filterPager;
    private TextView filterTextView;
    private ArrayList<View> pageViews;
    private FilterPagerAdapter adapter;
    private MpRecordFilter[] filters;
    /**
     * Index of the committed filter. During a drag it holds the left filter of the blended pair.
     */
    private int selectedIndex;
    /**
     * Index of the right filter in the blended pair.
     */
    private int targetIndex;
    private String filterDir;

    private ObjectAnimator fadeAnimator;
    private boolean animating;

    public boolean filterEnabled = true;

    private OnFilterTouchListener touchListener;
    private Context context;

    private FilterPageHelper pageHelper = new FilterPageHelper();
    /**
     * Last JSON configuration sent for the two-pass blend.
     */
    private String twoPassParams = "";

    /**
     * Set while setupFilters moves the pager in code, so that onFilterSelected shows no name for
     * that move.
     */
    private boolean fromSelection = false;

    public MpRecordFullFilterView(Context context) {
        super(context);
        initView(context);
    }

    public MpRecordFullFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MpRecordFullFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only inflates the layout. The pager stays empty until selectFilter runs.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.mprecord_record_filter_full_view, this);
        filterTextView = (TextView) findViewById(R.id.tv_filter);
        filterPager = (ViewPager) findViewById(R.id.viewpager_filter);
    }

    /**
     * Rebuilds all pages and state on every call, and starts on the given filter.
     */
    public void selectFilter(MpRecordFilter filter) {
        fromSelection = true;
        setupFilters(filter);
    }

    private void setupFilters(MpRecordFilter defaultFilter) {
        filters = MpRecordFilter.values();
        filterDir = new File(ProxyApplication.getInstance().getThemeDir(), "Filter").getAbsolutePath();
        // indexOf returns 0 for a null or unknown filter, so the first filter is used.
        selectedIndex = indexOf(defaultFilter, filters);

        pageViews = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            // One page is inflated per filter, so a pager position equals an index into filters.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.record_view_pager_layer, null);
            pageViews.add(v);
        }
        adapter = new FilterPagerAdapter(pageViews);
        filterPager.setAdapter(adapter);

        pageHelper.setOnPageSwitchListener(this);
        // Looping is off and the page count matches the filter count, so positions run from 0 to
        // filters.length - 1.
        pageHelper.setLoopEnabled(false);
        pageHelper.setPageCount(filters.length);

        filterPager.addOnPageChangeListener(pageChangeListener);
        int index = selectedIndex;
        filterPager.setCurrentItem(index, false);
        selectedIndex = index;
        fromSelection = false;
        // No scroll callback applies the starting filter, so it is sent to the camera here, with
        // filterDir passed alongside the name.
        YXVideoEditInterface.getInstance().changeCameraFilter(filters[selectedIndex].useName, filterDir);
        filterPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener's result decides the touch: returning true consumes it, and the
                // pager then never sees the event.
                return touchListener.onFilterTouch(v, event);
            }
        });
    }

    /**
     * If a fade is running, its listeners are removed before cancel(). Otherwise the
     * onAnimationEnd that cancel() triggers would hide the text just set.
     */
    private void showFilterName(String text) {
        if (animating) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        filterTextView.setVisibility(VISIBLE);
        filterTextView.setText(text);
        if (fadeAnimator == null) {
            // The alpha goes from 0 to 1 at the halfway point and back to 0, so over 2000 ms the
            // name is fully visible at 1 s.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("alpha",
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.5f, 1f),
                    Keyframe.ofFloat(1f, 0f));
            fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(filterTextView, alpha).setDuration(2000);
        }
        // The listener is attached again here, because the cancel path above strips it.
        fadeAnimator.addListener(animatorListener);
        fadeAnimator.start();
    }

    public void setOnChangedListener(OnFilterTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Valid only after selectFilter has filled filters.
     */
    public MpRecordFilter getSelectFilter() {
        return filters[selectedIndex];
    }

    /**
     * Compares with equals and returns the first match. A null input or no match gives 0, so an
     * unknown value maps to the first element.
     */
    public <T> int indexOf(T value, T[] array) {
        if (value == null || array == null) {
            return 0;
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Forwards every ViewPager event unchanged to pageHelper, which turns them into the
     * OnPageSwitchListener calls below.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pageHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            pageHelper.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pageHelper.onPageScrollStateChanged(state);
        }
    };

    @Override
    public void onFilterScrolled(int position, int total, float offset, boolean isLeftScroll) {
        // An offset of exactly 1 at the last position means the user swiped to the end. The last
        // filter is committed, and a toast and its name are shown.
        if (offset == 1 && position == total - 1 && context != null) {
            selectedIndex = total - 1;
            YXVideoEditInterface.getInstance().changeCameraFilter(filters[position].useName, filterDir);
            ToastUtils.show(context, R.string.mprecord_record_filter_last);
            showFilterName(context.getString(filters[filters.length - 1].filterShowText));
        } else {
            // The pair is loaded only while the offset is at most 0.05. The two-pass setup happens
            // near the start of a swipe, and after that only the split value changes.
            if (offset <= 0.05) {
                updateTwoPassFilter(position, isLeftScroll);
            }
            // The split is mirrored for left scrolls. A right scroll at position 2 with offset 0.3
            // blends filters 2 and 3 at 0.3. A left scroll at position 3 with offset 0.3 blends
            // the same pair at 0.7.
            if (offset < 1) {
                if (isLeftScroll) {
                    setFilterPercent(1 - offset);
                } else {
                    setFilterPercent(offset);
                }
            }
            // At a full offset the plain filter replaces the blend. The split is pinned to 0 or 1
            // so that it matches the committed side.
            if (offset == 1) {
                selectedIndex = position;
                YXVideoEditInterface.getInstance().changeCameraFilter(filters[position].useName, filterDir);
                if (isLeftScroll) {
                    setFilterPercent(0);
                } else {
                    setFilterPercent(1);
                }
            }
        }
    }

    @Override
    public void onFilterScrollChanged(int position, int total, float offset, boolean isLeftScroll) {

    }

    @Override
    public void onFilterSelected(int position, int total) {
        // Programmatic moves set fromSelection, so only user swipes show the name. The flag is
        // cleared either way.
        if (!fromSelection) {
            showFilterName(context.getString(filters[position].filterShowText));
        }
        fromSelection = false;
    }

    @Override
    public void onFilterScrollStateChanged(int state, int total) {

    }

    /**
     * A left scroll pairs position - 1 with position, and a right scroll pairs position with
     * position + 1. The caller must keep both indexes inside filters.
     */
    private void updateTwoPassFilter(int position, boolean isLeftScroll) {
        if (isLeftScroll) {
            selectedIndex = position - 1;
            targetIndex = position;
        } else {
            selectedIndex = position;
            targetIndex = position + 1;
        }
        MpRecordFilter filter1 = filters[selectedIndex];
        MpRecordFilter filter2 = filters[targetIndex];
        if (filter1 == null || filter2 == null) {
            return;
        }
        // Both filters share filterDir as their path. The JSON names the pair that the "Two pass
        // filter" mode blends.
        twoPassParams = String.format(Locale.getDefault(),
                "{\"filter_name_1\":\"%s\",\"filter_path_1\":\"%s\",\"filter_name_2\":\"%s\",\"filter_path_2\":\"%s\"}",
                filter1.useName, filterDir, filter2.useName, filterDir);
        if (YXVideoEditInterface.getInstance() == null || TextUtils.isEmpty(twoPassParams)) {
            return;
        }
        YXVideoEditInterface.getInstance().changeCameraFilter("Two pass filter", twoPassParams);
    }

    /**
     * Values outside 0 to 1 are dropped without any change. Inside that range, the value sets the
     * split position between the two blended filters.
     */
    private void setFilterPercent(float percent) {
        if (percent >= 0 && percent <= 1) {
            YXVideoEditInterface.getInstance().changeCameraFilterParamFlt("MPT 3D Lut two pass filter div pos", percent);
        }
    }

    /**
     * Keeps the animating flag in step with the fade, and hides the name with GONE once the fade
     * ends.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            filterTextView.clearAnimation();
            filterTextView.setVisibility(GONE);
        }
    };

    /**
     * Lets the owner handle and consume touches on the filter pager.
     */
    public interface OnFilterTouchListener {
        boolean onFilterTouch(View v, MotionEvent event);
    }
}
