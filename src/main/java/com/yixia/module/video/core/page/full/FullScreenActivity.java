/*
 * Full-screen landscape player that pages vertically through a media list taken from MediaCache
 * under the page_key extra, with one FullScreenVideoFragment per item. onCreate postpones the
 * enter transition. initViews then reads the extras, finds the ViewPager2 and configures it, in
 * that order, because the adapter reads mediaList, startPosition and the tools built in
 * onInitData. A one-shot layout listener resumes the transition and rotates the screen to
 * landscape. Page callbacks start playback, report impressions and ask the ResultCallback
 * registered under the same key for more items; back rotates to portrait first when needed, then
 * returns the position and play state.
 */
package com.yixia.module.video.core.page.full;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.report.EventReporter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.app.SharedElementCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.remote.PlayActionIProvider;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.page.portrait.OrientationViewModel;
import com.yixia.module.video.core.view.VideoPageLayout;

import org.jetbrains.annotations.NotNull;

import event.BusEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import callback.ItemCallback;
import app.result.ResultCallback;

import playend.PlayEndActionCallback;

import app.gallery.BrightnessController;
import app.gallery.VolumeController;

import app.report2.VideoReportParams;

import util.CollectionUtils;

import app.player.VideoControl;

import app.download.CallbackRegistry;
import app.download.MediaCache;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/video/detail/horizontal")
public class FullScreenActivity extends BaseMvcActivity {
	public OrientationViewModel viewModel;
	public ViewPager2 viewPager;
	public FragmentStateAdapter pagerAdapter;
	/**
	 * Backing list for the pager; load-more appends to it in place, and getItemCount treats null
	 * as empty.
	 */
	public List<ContentMediaVideoBean> mediaList;
	public Bundle originalBundle;
	public String pageKey;
	public int startPosition;
	public LogData reportInfo;
	public boolean showController; // 显示控制器
	/**
	 * One VolumeController and one BrightnessController are built per activity and handed to every
	 * page fragment.
	 */
	public VolumeController pageLoader;
	public BrightnessController detailLoader;
	/**
	 * Given to each fragment; on onItemRendered it bundles the current item, the next item and the
	 * report data, then asks PlayActionIProvider to show its end view in layout_play_end.
	 */
	public final ItemCallback playEndCallback = new ItemCallback() {
		@Override
		public void onItemRendered(int position, @Nullable ConstraintLayout contentView, @NotNull VideoControl callback) {
			ContentMediaVideoBean currentItem = mediaList.get(position);

			ContentMediaVideoBean nextItem = null;

			// next stays null on the last item: with 5 items, position 4 checks index 5, which is
			// invalid.
			if (CollectionUtils.isValidIndex(position + 1, mediaList)) {
				nextItem = mediaList.get(position + 1);
			}

			Bundle parameter = new Bundle();
			parameter.putParcelable("media", currentItem);
			parameter.putParcelable("next", nextItem);
			parameter.putParcelable("report", reportInfo);

			PlayEndActionCallback playEndCallback = new PlayEndActionCallback() {
				@Override
				public void onAction(int type) {
					// 1 leaves through onBackPressed (rotating first when in landscape), 2 replays
					// the same page, and 3 smooth-scrolls to the following page.
					switch (type) {
						case 1:
							onBackPressed(); // 退出
							break;
						case 2:
							// Pages are found by the tag FragmentStateAdapter gives them, "f"
							// followed by the item id, which equals the position under the default
							// ids.
							Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + position);

							if (fragment instanceof FullScreenVideoFragment) {
								((FullScreenVideoFragment) fragment).replay(); // 重新播放
							}

							break;
						case 3:
							viewPager.setCurrentItem(position + 1, true); // 播放下一个
							break;
					}
				}
			};

			PlayActionIProvider provider = ARouter.getInstance().navigation(PlayActionIProvider.class);

			if (null != provider) {
				provider.showPlayEndView(R.id.layout_play_end, contentView, playEndCallback, parameter);
			}
		}
	};

	@Override
	public void initViews() {
		// Order matters: onSetupViews needs the data from onInitData and the pager found by
		// onFindViews.
		onInitData();
		onFindViews();
		onInitViewModel();
		onAttachProviders();
		onSetupViews();
	}

	public void onSetupViews() {
		((VideoPageLayout) findViewById(R.id.video_page_layout)).setNestedScrollingEnabled(true);

		// Saving is disabled, so on recreation the pager and its adapter's fragments are not
		// restored from saved state.
		viewPager.setSaveEnabled(false);
		// Swiping between items is allowed unless the caller passes enable_scroll as false.
		viewPager.setUserInputEnabled(getIntent().getBooleanExtra("enable_scroll", true));
		viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
		viewPager.setAdapter(pagerAdapter = new FragmentStateAdapter(this) {

			@NonNull
			@Override
			public Fragment createFragment(int position) {
				FullScreenVideoFragment.Builder builder = new FullScreenVideoFragment.Builder()
						.setPosition(position)
						.setMedia(mediaList.get(position));
				builder.itemCallback = playEndCallback;
				FullScreenVideoFragment fragment = builder
						.setLogData(reportInfo)
						.setShowControllerOnStart(showController)
						.build();
				fragment.setVolumeTool(pageLoader);
				fragment.setLightnessTool(detailLoader);
				return fragment;
			}

			@Override
			public int getItemCount() {
				return null == mediaList ? 0 : mediaList.size();
			}
		});

		viewPager.setCurrentItem(startPosition, false);

		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the work below runs once, on the first
				// layout pass.
				viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// Playback is started here only for a non-zero start position.
				if (startPosition > 0) {
					pauseFragmentAt(startPosition);
				}

				// The enter transition postponed in onCreate resumes only once the pager has laid
				// out; the rotation to landscape waits 150 ms after that, and a failure there is
				// printed instead of thrown.
				supportStartPostponedEnterTransition();
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					try {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 转屏
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, 150);
			}
		});

		setEnterSharedElementCallback(new SharedElementCallback() {
			@Override
			public void onSharedElementStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
			}
		});

		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			// currentPosition and pausedFragment carry the selection over to
			// onPageScrollStateChanged; canLoadMore blocks overlapping load requests.
			public int currentPosition;
			public boolean pausedFragment;
			public boolean canLoadMore = true;

			@Override
			public void onPageScrollStateChanged(int state) {
				// Fallback for a page whose fragment did not exist when it was selected. Example:
				// if page 3 is selected before its fragment exists, pausedFragment is false, so
				// once scrolling goes idle the page is reported and playback started.
				if (state == ViewPager2.SCROLL_STATE_IDLE && !pausedFragment && !CollectionUtils.isEmpty(mediaList)) {
					reportClientShow(currentPosition, mediaList.get(currentPosition));
					pauseFragmentAt(currentPosition);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// True when the fragment already existed and playback started; in that case the
				// impression is reported at once.
				pausedFragment = pauseFragmentAt(position);

				if (pausedFragment) {
					reportClientShow(position, mediaList.get(position));
				}

				// Loads more when the selected item is among the last two: with 10 items, position
				// 8 gives 10-8=2, which is below 3, while position 7 gives 3 and does not load.
				if ((mediaList.size() - position) < 3 && canLoadMore) {
					// Cleared before the request and set again only in the result callback, so a
					// missing callback, or a request that never answers, stops further loads.
					canLoadMore = false;

					ResultCallback callback = CallbackRegistry.getInstance().get(pageKey);

					if (null != callback) {
						callback.loadData(2, (sdk, result) -> {
							// New items go after the old end: with 10 items and 5 results,
							// positions 10 to 14 are inserted.
							int size = mediaList.size();

							mediaList.addAll(result);

							// notifyItemRangeInserted is used for newly appended items.
							pagerAdapter.notifyItemRangeInserted(size, result.size());
							canLoadMore = true;

							return null;
						});
					}
				}
			}
		});
	}

	public void onAttachProviders() {
		PlayActionIProvider provider = ARouter.getInstance().navigation(PlayActionIProvider.class);

		if (null != provider) {
			provider.bindActivity(this, 1);
		}
	}

	public void onInitViewModel() {
		// Announces landscape through the activity-scoped OrientationViewModel; postValue delivers
		// the value on a later main-thread pass.
		new ViewModelProvider(this).get(OrientationViewModel.class).getOrientation().postValue(Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.m_video_activity_full_screen;
	}



	public void onFindViews() {
		viewPager = findViewById(R.id.view_page);
	}

	public boolean onInitData() {
		viewModel = new ViewModelProvider(this).get(OrientationViewModel.class);
		// page_key selects both the cached media list here and the ResultCallback used for loading
		// and for results.
		pageKey = getIntent().getStringExtra("page_key");
		originalBundle = getIntent().getBundleExtra("original_bundle");
		mediaList = MediaCache.getInstance().get(pageKey);
		startPosition = getIntent().getIntExtra("position", 0);
		reportInfo = getIntent().getParcelableExtra("report_info");
		showController = getIntent().getBooleanExtra("show_controller", false);
		pageLoader = new VolumeController(this);
		detailLoader = new BrightnessController(this);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Two-phase back: when not in portrait, request portrait, restore layout flags with a
		// transparent status bar, and retry after 350 ms through onDelayedBack. The retry takes
		// the else branch once the configuration reports portrait.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 转成竖屏
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
			disposables.add(Observable
					.timer(350, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onDelayedBack));
		} else {
			if (viewPager.getCurrentItem() >= 0) {
				Intent intent = new Intent();

				if (null != originalBundle) {
					intent.putExtra("original_bundle", originalBundle);
				}

				// The result carries both where the screen opened (original_position) and where it
				// ends (now_position).
				intent.putExtra("original_position", startPosition);

				Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());

				// isPlaying and playingMedia are added only when the current page's fragment
				// exists.
				if (fragment instanceof FullScreenVideoFragment) {
					boolean isPlaying = ((FullScreenVideoFragment) fragment).isPlaying();

					intent.putExtra("isPlaying", isPlaying);
					intent.putExtra("playingMedia", mediaList.get(viewPager.getCurrentItem()));
				}

				intent.putExtra("now_position", viewPager.getCurrentItem());

				// The result goes both to the registered ResultCallback and through setResult.
				ResultCallback callback = CallbackRegistry.getInstance().get(getIntent().getStringExtra("page_key"));

				if (null != callback) {
					callback.onActivityResult(Activity.RESULT_OK, intent);
				}

				setResult(Activity.RESULT_OK, intent);
			}

			super.onBackPressed();
		}
	}

	/**
	 * Timer target for the delayed second back attempt; the tick value is ignored.
	 */
	public final void onDelayedBack(Long t) throws Throwable {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reads the orientation from the current resources and pushes it synchronously into the
		// shared view model.
		int orientation = getResources().getConfiguration().orientation;
		viewModel.getOrientation().setValue(orientation);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The transition is postponed until the pager's first layout; the content-transition
		// feature is requested and the transitions are set before super.onCreate.
		supportPostponeEnterTransition();
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

		TransitionSet set = new TransitionSet();

		// Shared elements move with a 100 ms ChangeBounds on enter and on return; the background
		// fade takes 30 ms.
		set.addTransition(new ChangeBounds());
		set.setDuration(100L);
		getWindow().setSharedElementEnterTransition(set);

		TransitionSet set1 = new TransitionSet();

		set1.addTransition(new ChangeBounds());
		set1.setDuration(100L);
		getWindow().setSharedElementReturnTransition(set1);
		getWindow().setTransitionBackgroundFadeDuration(30L);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedEvent(BusEvent event) {
		super.onReceivedEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		Window window = getWindow();
		// Reapplied on every resume, so immersive full-screen mode holds after the activity comes
		// back to the foreground.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Starts playback on the fragment at position, found by its pager tag, and returns false when
	 * that page has no fragment yet, so callers can retry later.
	 */
	public final boolean pauseFragmentAt(int position) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + position);

		if (fragment instanceof FullScreenVideoFragment) {
			((FullScreenVideoFragment) fragment).startPlayback();

			return true;
		}

		return false;
	}

	/**
	 * Builds an impression report: the media id fills both id parameters, and source 2 and
	 * refreshCount 0 are fixed.
	 */
	public final void reportClientShow(int position, ContentMediaBean media) {
		if (null == media) {
			return;
		}

		VideoReportParams params = new VideoReportParams(media.getMediaId(), media.getMediaId(), media.getImpressionId());

		// Counts pages of 20 starting from one: position 45 gives 45/20+1 = 3.
		params.loadCount = position / 20 + 1;
		params.location = position;
		params.source = 2;
		params.refreshCount = 0;

		EventReporter.report(1, "event_clientshow", params);
	}
}
