/*
 * Shows a vertical ViewPager2 of video pages built from the argument bundle filled by its Builder,
 * with one FastSwitchItemFragment per entry of videos. After the first layout it starts the host's
 * postponed enter transition and tells the starting page it is selected. Each later page change
 * reports an impression and marks the new page as selected. Near the end of the list it asks the
 * callback registered under fromPage for more videos and appends them to the same list the adapter
 * reads. When comments were requested, the starting page opens them after a short delay.
 */
package com.yixia.module.video.core.page.portrait;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;
import com.yixia.module.video.core.R;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.download.CallbackRegistry;
import app.result.ResultCallback;

import app.common.BaseFragment;

import app.gallery.BrightnessController;
import app.gallery.VolumeController;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.share2.ErrorConsumer;
import app.report2.VideoReportParams;
import app.report.EventReporter;

/**
 * 上下滑动
 */
public class FastSwitchFragment extends BaseFragment {

    /**
     * Argument keys written by the Builder and read back in onCreate.
     */
    public static final String FROM_PAGE = "from_page";
    public static final String POSITION = "position";
    public static final String VIDEOS = "videos";
    public static final String KEEP_PLAY = "keep_play";
    public static final String SHOW_COMMENT = "show_Comment";
    public static final String RESUME_POSITION = "resume_position";
    public static final String SHOW_CONTROLLER = "show_controller";
    public static final String END_ACTION = "end_action";
    public static final String REPORT_SOURCE = "report_source";


    public ViewPager2 viewPager;
    public String fromPage;
    /**
     * Starting page index from the arguments. It is not updated as the user swipes, so
     * playCurrentFragment and the first-layout step act on the initial page.
     */
    public int position;
    /**
     * Backing list of the adapter. The load-more callback appends to it in place, so its size is
     * the page count.
     */
    public List<ContentMediaVideoBean> videos;
    public boolean keepPlay;
    public boolean showComment;
    public LogData reportSource;
    public FragmentStateAdapter adapter;
    /**
     * Kept so it can be removed again in onDestroyView, or before a new one is added.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Not part of the arguments. createFragment copies both controllers into each page, so they
     * must be set before pages are created.
     */
    public VolumeController volumeTool;
    public BrightnessController lightnessTool;

    public static final class Builder {

        /**
         * Accumulates the options; build hands this same Bundle to the fragment as its arguments,
         * so the values come back with it after recreation.
         */
        public final Bundle args;

        public Builder() {
            this.args = new Bundle();
        }

        public Builder setResumePosition(boolean autoResume) {
            args.putBoolean(RESUME_POSITION, autoResume);
            return this;
        }

        public FastSwitchFragment build() {
            FastSwitchFragment fragment = new FastSwitchFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder setShowController(boolean autoController) {
            args.putBoolean(SHOW_CONTROLLER, autoController);
            return this;
        }

        public Builder setKeepPlay(boolean keepPlay) {
            args.putBoolean(KEEP_PLAY, keepPlay);
            return this;
        }

        public Builder setVideos(List<ContentMediaVideoBean> videos) {
            // Copied into a new ArrayList because a Bundle stores parcelable lists only as
            // ArrayList. Later adds or removes on the caller's list do not reach the fragment.
            args.putParcelableArrayList(VIDEOS, new ArrayList<>(videos));
            return this;
        }

        public Builder setEndAction(int action) {
            args.putInt(END_ACTION, action);
            return this;
        }

        public Builder setFromPage(String fromPage) {
            args.putString(FROM_PAGE, fromPage);
            return this;
        }

        public Builder setReportSource(LogData reportSource) {
            args.putParcelable(REPORT_SOURCE, reportSource);
            return this;
        }

        public Builder setPosition(int position) {
            args.putInt(POSITION, position);
            return this;
        }

        public Builder setShowComment(boolean showComment) {
            args.putBoolean(SHOW_COMMENT, showComment);
            return this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what the Builder stored; keys it did not set yield false, 0 or null.
        Bundle u = getArguments();
        if (u != null) {
            fromPage = u.getString(FROM_PAGE);
            position = u.getInt(POSITION);
            videos = u.getParcelableArrayList(VIDEOS);
            keepPlay = u.getBoolean(KEEP_PLAY);
            showComment = u.getBoolean(SHOW_COMMENT);
            reportSource = u.getParcelable(REPORT_SOURCE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_video_fragment_fast_switch;
    }

    @Override
    public void findViews(@NonNull View view) {
        viewPager = (ViewPager2) view.findViewById(R.id.view_page);
    }

    @Override
    public void initViews(@NonNull View view) {

        // State saving is off, so the pager does not restore a page on its own and the start page
        // always comes from position.
        viewPager.setSaveEnabled(false);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Pages are created lazily per index from videos, and each receives the shared
        // controllers. getItemCount follows the list, so any growth must be announced to the
        // adapter.
        viewPager.setAdapter(adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                FastSwitchItemFragment fragment = FastSwitchItemFragment.Companion.newInstance(
                        position,
                        videos.get(position),
                        reportSource
                );
                fragment.volumeTool = volumeTool;
                fragment.lightnessTool = lightnessTool;
                return fragment;
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        // Jumps straight to the start page, without a scroll animation.
        viewPager.setCurrentItem(position, false);
        // Drops any listener left from an earlier view, so only one is registered.
        if (viewPager != null && viewPager.getViewTreeObserver() != null
                && layoutListener != null) {
            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (viewPager != null && viewPager.getViewTreeObserver() != null) {
                        // Removes itself on the first run, so the work below happens once per
                        // view.
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (getActivity() != null) {
                        // Waits 150 ms after layout before starting the host's postponed
                        // shared-element transition.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(() -> getActivity().supportStartPostponedEnterTransition(), 150);
                    }
                    // For a start index above zero the page is notified here, once layout has
                    // created it; the page change callback is registered only after
                    // setCurrentItem.
                    if (position > 0) {
                        notifyFragmentAt(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Guards against a second load request while one is pending; it is set back to true
            // only when data arrives.
            boolean canLoadMore = true;

            @Override
            public void onPageSelected(int position) {
                // Every selection reports an impression and notifies the page. Example for
                // loading: with 10 videos, selecting index 8 leaves 2 < 3 and requests more, while
                // index 7 leaves 3 and does not.
                reportClientShow(position, videos.get(position));
                notifyFragmentAt(position);
                if (videos.size() - position < 3 && canLoadMore) {
                    canLoadMore = false;
                    ResultCallback callback = CallbackRegistry.getInstance().get(fromPage);
                    if (callback != null) {
                        callback.loadData(2, (code, data) -> {
                            // oldSize must be read before addAll, so the insert range starts at
                            // the first new item.
                            int oldSize = videos.size();
                            videos.addAll(data);
                            // New items are announced as inserted, covering
                            // indexes oldSize to oldSize + data.size() - 1.
                            adapter.notifyItemRangeInserted(oldSize, data.size());
                            // Re-enables loading only after this batch has been appended.
                            canLoadMore = true;
                            return null;
                        });
                    }
                }
            }
        });
    }

    public int getCurrentPosition() {
        // Returns -1 before the view exists; prepareExit treats a negative value as "send no
        // result".
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    @Override
    public void initData() {
        // When comments were requested, waits 300 ms on the main thread so the start page can be
        // created before it is asked to open them.
        if (showComment) {
            disposables.add(Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::playCurrentFragment, new ErrorConsumer(0), Functions.EMPTY_ACTION)
            );
        }
    }

    public void setVolumeTool(VolumeController volumeTool) {
        this.volumeTool = volumeTool;
    }

    public void setLightnessTool(BrightnessController lightnessTool) {
        this.lightnessTool = lightnessTool;
    }

    @Override
    public void onDestroyView() {
        // Removes the layout listener if it never fired, so it does not outlive this view.
        super.onDestroyView();
        if (viewPager != null && viewPager.getViewTreeObserver() != null
                && layoutListener != null) {
            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public final void playCurrentFragment(Long aLong) throws Throwable {
        // FragmentStateAdapter tags its pages "f" plus the item id, which with default ids is the
        // position. This uses the starting position, not the current page, and does nothing if
        // that page is not created yet.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + this.position);
        if (fragment instanceof FastSwitchItemFragment) {
            FastSwitchItemFragment itemFragment = (FastSwitchItemFragment) fragment;
            itemFragment.openComment();
        }
    }

    /**
     * Same tag lookup as playCurrentFragment, but for the given index; a page not yet created is
     * skipped silently.
     */
    public final void notifyFragmentAt(int position) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + position);
        if (fragment instanceof FastSwitchItemFragment) {
            FastSwitchItemFragment itemFragment = (FastSwitchItemFragment) fragment;
            itemFragment.onSelected();
        }
    }

    @Override
    public void initListeners(@NonNull View view) {
    }

    private void reportClientShow(int position, ContentMediaBean bean) {
        // A null entry sends no report.
        if (bean == null) {
            return;
        }
        VideoReportParams params = new VideoReportParams(
                bean.getMediaId(),
                bean.getMediaId(),
                bean.getImpressionId()
        );
        // loadCount counts batches of 20, starting from 1. Example: positions 0 to 19 give 1, and
        // position 45 gives 45 / 20 + 1 = 3.
        params.loadCount = (position / 20) + 1;
        params.location = position;
        params.source = 2;
        params.refreshCount = 0;
        EventReporter.report(1, "event_clientshow", params);
    }
}
