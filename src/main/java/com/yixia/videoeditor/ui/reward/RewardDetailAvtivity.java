/*
 * Shows the detail page for one reward, identified by the "rewardID" intent extra. LoadDetailTask
 * fetches the reward into the shared `detail` field, then picks a screen state from
 * detail.displayStatus: the full header with a tabbed video pager, the "nothing" layout, the
 * closed layout, or the no-data retry view. Building the tabs needs the header's measured height,
 * so it waits for a global layout and then runs uiHandler message 0; that step creates the rank
 * fragments and the pager adapter and can start the one-second countdown that messages 1 and 2 and
 * refreshRunnable drive. Fragments report list scrolls back through onListScroll, which slides the
 * header, and share and vote actions read the same `detail` field.
 */
package com.yixia.videoeditor.ui.reward;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.UploadActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.stat.tracker.ClickStats;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.VideoFunctionDialogFragment;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.reward.fragment.FragementRewardVideoMine;
import com.yixia.videoeditor.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.videoeditor.ui.reward.view.MyFrameLayout;
import com.yixia.videoeditor.ui.reward.view.ProblemWebDialog;
import com.yixia.videoeditor.ui.reward.view.RewardRankListener;
import com.yixia.videoeditor.ui.view.ContainerViewPager;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.PullToRefreshBase;
import com.yixia.videoeditor.ui.view.PullToRefreshScrollView;
import com.yixia.videoeditor.ui.view.TopicView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.base.common.helper.RewardShareHelper;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the tab strip's data source for titles and counts, as the web dialog's confirm and
 * cancel target, and as the RewardRankListener handed to every pager fragment.
 */
public class RewardDetailAvtivity extends UploadActivity implements
		OnClickListener, PagerSlidingTabStrip2.PagerSlidingTabStripInterface,
		ProblemWebDialog.OnDialogListener, RewardRankListener {

	/**
	 * These start from dimension resources and are replaced by measured sizes in uiHandler message
	 * 0. maxScrollOffset is set right after minHeaderHeight in both places, as its negation, and
	 * is the farthest up the header may be translated.
	 */
	private int minHeaderHeight;
	private int headerHeight;
	private int maxScrollOffset;
	/**
	 * Sent with every detail, vote, rules-URL, share and fragment request; it is null if the
	 * intent lacks the extra.
	 */
	private String rewardId;
	/**
	 * When true, the back button gets its own drawable and returns to FragmentTabsActivity instead
	 * of just finishing.
	 */
	private boolean fromStartReward = false;
	private TopicView nothingTopicView;
	private PagerSlidingTabStrip2 headerTabs;
	private SimpleDraweeView headCover;
	private View nothingView;
	private RelativeLayout nothingBountyLayout;
	private View nothingTitleBg;
	private RelativeLayout nothingUserLayout;
	private TextView nothingBountyText;
	private TextView nothingEndTime;
	private RelativeLayout nothingHeader;
	private SimpleDraweeView nothingIcon;
	private SimpleDraweeView nothingCover;
	private ImageView nothingSinaV;
	private TextView nothingNickname;
	private TextView nothingNickType;
	private TextView nothingBeginTime;
	private TextView nothingDesc;
	private TextView sinaWeiboText;
	private TextView weixinText;
	private TextView weixinFriendsText;
	private TextView qqText;
	private TextView qqZoneText;
	private TextView momoFriendText;
	private TextView momoFeedText;
	private TextView copyUrlText;
	/**
	 * Rebuilt on each uiHandler message 0; its size is the tab count the strip reports, and the
	 * adapter keeps its own copy.
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private RelativeLayout rewardTitleLayout;
	private View noDataLayout;
	private TextView noDataText;
	private View closeLayout;
	private TextView closeLookOtherText;
	private View headTitleBg;
	private RelativeLayout headUserLayout;
	private RelativeLayout headBountyLayout;
	private TextView headBountyText;
	private TextView headTimeText;
	private SimpleDraweeView headIcon;
	private ImageView headSinaV;
	private TextView headNickname;
	private TextView headNickType;
	private TextView headBeginTime;
	private TextView headDesc;
	private LinearLayout headLackLayout;
	private TextView headLackTitle;
	private View headLackTopLine;
	private View headLackBottomLine;
	private View headerView;
	private ScrollView headScrollView;
	private MyFrameLayout frameLayout;
	private TextView nothingAboutText;
	private TextView headAboutText;
	private TopicView headTopicView;
	/**
	 * Pull-to-refresh container whose refresh reloads the detail without hiding the current views.
	 */
	PullToRefreshScrollView refreshView;
	private View viewPagerLayout;
	private LinearLayout parLayout;
	private TextView newRewardText;
	private LinearLayout bonusContainer;
	/**
	 * Holds whichever web dialog was opened last: the agreement dialog or the rules page.
	 */
	private ProblemWebDialog pendingDialog;
	/**
	 * Starts from the "isMyreward" extra, but message 0 recomputes it by comparing the raiser's
	 * suid with the logged-in suid before creating the rank fragments.
	 */
	private boolean isOwner;
	/**
	 * Page the user arrived from; it only goes into the share log event.
	 */
	private int referPageId = 0;
	/**
	 * Fixed in onCreate and sent as "referPageId" to every page opened from here.
	 */
	private int detailPageId = 0;
	/**
	 * Built after a successful load, or lazily on the first share click; it stays null if
	 * RewardShareHelper.create throws.
	 */
	private RewardShareHelper shareHelper;
	/**
	 * Created on demand by showLoading; hideLoading sets it back to null, so the next vote builds
	 * a fresh dialog.
	 */
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewarddetail);

		refreshView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadData(false, false);
					}
				});
		// The second layout is added before initViews runs, so any ids it contains can be found
		// through the activity's findViewById.
		refreshView.getRefreshableView().addView(LayoutInflater
				.from(this).inflate(R.layout.rewarddetail_nothing, null));

		minHeaderHeight = getResources().getDimensionPixelSize(
				R.dimen.min_header_height);

		headerHeight = getResources().getDimensionPixelSize(
				R.dimen.header_height);
		// Provisional value until the real header is measured in message 0.
		maxScrollOffset = -minHeaderHeight;

		// Missing extras fall back to null, 0 and false. These must be read before initViews,
		// which uses fromStartReward and starts the first load with rewardId.
		rewardId = getIntent().getStringExtra("rewardID");
		referPageId = getIntent().getIntExtra("referPageId", 0);
		detailPageId = 9;
		isOwner = getIntent().getBooleanExtra("isMyreward", false);
		fromStartReward = getIntent().getBooleanExtra("fromStartReward", false);
		Analytics.onEvent(this,
				"Reward_detailPageEnter");
		initViews();
		reportPageEvent(this, detailPageId);
	}

	/**
	 * Binds every view and click listener, then starts the first load. rightImageView and
	 * titleLeftTextView are inherited title-bar views.
	 */
	private void initViews() {
		noDataLayout = findViewById(R.id.nodata_layout);
		noDataText = (TextView) findViewById(R.id.nodata);
		noDataText.setOnClickListener(this);
		rewardTitleLayout = (RelativeLayout) findViewById(R.id.reward_title_layout);

		closeLayout = findViewById(R.id.colse_layout);
		closeLookOtherText = (TextView) findViewById(R.id.close_reward_lookother);
		closeLookOtherText.setOnClickListener(this);

		// header
		headTitleBg = findViewById(R.id.headview_reward_head_title_bg);
		headUserLayout = (RelativeLayout) findViewById(R.id.headview_user_layout);
		headBountyLayout = (RelativeLayout) findViewById(R.id.headview_bounty_title);
		headBountyText = (TextView) findViewById(R.id.headview_bounty);
		headTimeText = (TextView) findViewById(R.id.headview_time);
		headBountyLayout.setOnClickListener(this);
		headBountyText.setOnClickListener(this);

		headIcon = (SimpleDraweeView) findViewById(R.id.headview_icon);
		headIcon.setOnClickListener(this);
		headCover = (SimpleDraweeView) findViewById(R.id.coverBig);

		headSinaV = (ImageView) findViewById(R.id.headview_sina_v);
		headNickname = (TextView) findViewById(R.id.headview_nickname);
		headNickname.setOnClickListener(this);
		headNickType = (TextView) findViewById(R.id.headview_nick_type);
		headBeginTime = (TextView) findViewById(R.id.headview_begin_time);
		headDesc = (TextView) findViewById(R.id.headview_desc);
		headLackLayout = (LinearLayout) findViewById(R.id.headview_lack_layout);
		headLackTitle = (TextView) findViewById(R.id.headview_lack_layout_title);
		headLackTopLine = findViewById(R.id.headview_lack_layout_topline);
		headLackBottomLine = findViewById(R.id.headview_lack_layout_bottomline);
		headerView = findViewById(R.id.header);
		headScrollView = (ScrollView) findViewById(R.id.headview_scrollView);
		frameLayout = (MyFrameLayout) findViewById(R.id.myFrameLayout);
		headScrollView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				ToastUtils.show(RewardDetailAvtivity.this,
						"headview_scrollView");
			}
		});
		headerTabs = (PagerSlidingTabStrip2) findViewById(R.id.headview_tabs);

		// nothing
		nothingView = findViewById(R.id.nothing);

		nothingBountyLayout = (RelativeLayout) findViewById(R.id.nothing_bounty_title);
		nothingBountyLayout.setOnClickListener(this);
		nothingTitleBg = findViewById(R.id.nothing_reward_head_title_bg);
		nothingUserLayout = (RelativeLayout) findViewById(R.id.nothing_user_layout);
		nothingBountyText = (TextView) findViewById(R.id.nothing_bounty);
		nothingBountyText.setOnClickListener(this);
		nothingEndTime = (TextView) findViewById(R.id.nothing_end_time);

		nothingHeader = (RelativeLayout) findViewById(R.id.nothing_header);
		nothingHeader.setOnClickListener(this);

		nothingIcon = (SimpleDraweeView) findViewById(R.id.nothing_icon);
		nothingCover = (SimpleDraweeView) findViewById(R.id.nothing_coverBig);
		nothingSinaV = (ImageView) findViewById(R.id.nothing_sina_v);
		nothingNickname = (TextView) findViewById(R.id.nothing_nickname);
		nothingNickType = (TextView) findViewById(R.id.nothing_nick_type);
		nothingBeginTime = (TextView) findViewById(R.id.nothing_begin_time);
		nothingDesc = (TextView) findViewById(R.id.nothing_desc);

		sinaWeiboText = (TextView) findViewById(R.id.sina_weibo);
		weixinText = (TextView) findViewById(R.id.weixin);
		weixinFriendsText = (TextView) findViewById(R.id.weixin_friends);
		qqText = (TextView) findViewById(R.id.qq);
		qqZoneText = (TextView) findViewById(R.id.qq_zone);
		momoFriendText = (TextView) findViewById(R.id.momo_friend);
		momoFeedText = (TextView) findViewById(R.id.momo_feed);
		copyUrlText = (TextView) findViewById(R.id.copy_url);

		sinaWeiboText.setOnClickListener(shareClickListener);
		weixinText.setOnClickListener(shareClickListener);
		weixinFriendsText.setOnClickListener(shareClickListener);
		qqText.setOnClickListener(shareClickListener);
		qqZoneText.setOnClickListener(shareClickListener);
		momoFriendText.setOnClickListener(shareClickListener);
		momoFeedText.setOnClickListener(shareClickListener);
		copyUrlText.setOnClickListener(shareClickListener);

		// The title bar's right image acts as the share entry; shareClickListener handles it.
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.reward_forward_selector);
		rightImageView.setOnClickListener(shareClickListener);

		viewPagerLayout = findViewById(R.id.viewpager_layout);
		parLayout = (LinearLayout) findViewById(R.id.par_layout);
		newRewardText = (TextView) findViewById(R.id.new_reward);
		bonusContainer = (LinearLayout) findViewById(R.id.getbonus_reward);
		newRewardText.setOnClickListener(this);
		bonusContainer.setOnClickListener(this);

		nothingAboutText = (TextView) findViewById(R.id.nothing_headview_about);
		headAboutText = (TextView) findViewById(R.id.headview_about);
		nothingAboutText.setOnClickListener(this);
		headAboutText.setOnClickListener(this);
		headTopicView = (TopicView) findViewById(R.id.headview_topicView);
		headTopicView.setStyle(2);
		nothingTopicView = (TopicView) findViewById(R.id.nothing_topicView);
		// setCompoundDrawables uses the bounds exactly as given, so they are set first from the
		// drawable's minimum size, or it would draw with empty bounds.
		if(fromStartReward){
			Drawable drawable = getResources().getDrawable(R.drawable.reward_left_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleLeftTextView.setCompoundDrawables(drawable, null, null, null);
		}
		titleLeftTextView.setOnClickListener(this);

		findViewById(R.id.nothing_reward_invite).setOnClickListener(this);

		contentPager = (ContainerViewPager) this.findViewById(R.id.pager);

		// The loading view stays up until LoadDetailTask's result swaps in one of the content
		// states.
		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);

		// 加载悬赏详情
		loadData(false, false);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * isLoadingDetail lets only one LoadDetailTask run at a time, and only
	 * LoadDetailTask.onPostExecuteTask clears it. needResfresh hides every state and shows the
	 * loading view (the retry tap uses this); isNetDataReady also refreshes the rank fragments
	 * right away, without waiting for the new detail.
	 */
	public void loadData(boolean needResfresh, boolean isNetDataReady) {

		if (!isLoadingDetail) {
			isLoadingDetail = true;

			if (needResfresh) {
				loadingView.setVisibility(View.VISIBLE);

				headLackTitle.setVisibility(View.GONE);

				headScrollView.setVisibility(View.GONE);
				viewPagerLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				closeLayout.setVisibility(View.GONE);
				nothingView.setVisibility(View.GONE);
			}

			// Each load uses a new task instance.
			new LoadDetailTask().execute();

			if (isNetDataReady) {
				refreshRankFragments();
			}

		}
	}

	/**
	 * Runs on tab clicks. Choosing a rank tab asks that fragment to refresh if needed and, when a
	 * third tab exists, stops the video in fragments[2]. Message 0 only ever adds the mine
	 * fragment as that third entry. Choosing the mine tab releases its player. A position past the
	 * list end does nothing.
	 */
	public void refreshFragment(int position) {
		if (fragments != null && fragments.size() > position) {
			Fragment fragment = fragments.get(position);
			if (fragment instanceof FragementRewardVideoRank2) {
				((FragementRewardVideoRank2) fragment).refreshIfNeeded();
				if (getTabCount() > 2 && fragments.size() > 2) {
					((FragementRewardVideoMine) (fragments.get(2))).stopCurrentVideo();
				}
			} else if (fragment instanceof FragementRewardVideoMine) {
				((FragementRewardVideoMine) fragment).releasePlayer();
			}

		}

	}

	/**
	 * Fragments call this as they scroll. A null view resets both header parts to no translation.
	 * Otherwise only the page whose index equals the value passed as scrollState moves the header,
	 * clamped by maxScrollOffset; for example, with maxScrollOffset -300, offset 120 gives -120
	 * and offset 500 gives -300.
	 */
	@Override
	public void onListScroll(View view, int lastVisibleItemPosition,
			int itemCount, int dy, int scrollState) {

		if (view == null) {
			headScrollView.setTranslationY(0);
			headerView.setTranslationY(0);
		} else if (contentPager.getCurrentItem() == scrollState) {
			int offset = computeScrollOffset(view, lastVisibleItemPosition);
			// A positive offset slides only headerView up. A negative one moves only
			// headScrollView, downward, since -offset is then positive. Zero resets both to 0.
			if (offset > 0) {
				headerView.setTranslationY(Math.max(-offset, maxScrollOffset));
			} else {
				if (offset != 0) {
					headScrollView.setTranslationY(Math.max(-offset,
							maxScrollOffset));
				} else {
					headScrollView.setTranslationY(Math.max(-offset,
							maxScrollOffset));
					headerView
							.setTranslationY(Math.max(-offset, maxScrollOffset));
				}
			}
		}

	}

	/**
	 * Estimates how many pixels a list has scrolled: the first row's hidden part, plus whole rows
	 * times their height, plus headerHeight once past the first row. Any other view type, or a
	 * list with no child at the index used, gives 0.
	 */
	public int computeScrollOffset(View view, int firstViewRawID) {
		int pos = 0;
		if (view instanceof WaterFallListView) {

			// Measures from the child at index 2 of the waterfall list.
			View firstView = ((WaterFallListView) view).getChildAt(2);
			if (firstView != null) {
				int firstPosition = ((WaterFallListView) view)
						.getFirstVisiblePosition();
				if ((firstView instanceof LinearLayout)
						|| (firstView instanceof FrameLayout)) {
					int top = firstView.getTop();
					int offsetHeight = 0;
					if (firstPosition >= 1) {
						offsetHeight = headerHeight;
					}
					// Example: top -40, height 200, first position 0 gives 40; first position 2
					// with headerHeight 350 gives 40 + 400 + 350 = 790.
					pos = -top + firstView.getHeight() * firstPosition
							+ offsetHeight;
				} else if (firstView instanceof RelativeLayout) {
					int pxPos = 0;
					// When the caller's position is above 1, the offset is simply headerHeight, so
					// the header ends up at its clamped limit.
					if (firstViewRawID > 1) {
						pos = headerHeight;
					} else {
						View firstViewChild = ((WaterFallListView) view)
								.getChildAt(0);
						int top = firstViewChild.getTop();
						if (firstPosition >= 1) {
							pxPos = headerHeight;
						}
						pos = -top + firstViewChild.getHeight() * firstPosition
								+ pxPos;
					}

				}

			}
		} else if (view instanceof ListView) {
			View firstView = ((ListView) view).getChildAt(0);
			// The first visible position is reduced by one before use. At position 0 this gives
			// -1, so a first row at top 0 with height 300 yields -300, and onListScroll then moves
			// headScrollView.
			int firstPosition = ((ListView) view).getFirstVisiblePosition() - 1;
			if (firstView != null) {
				int top = firstView.getTop();
				int offsetHeight = 0;
				if (firstPosition >= 1) {
					offsetHeight = headerHeight;
				}
				pos = -top + firstView.getHeight() * firstPosition
						+ offsetHeight;
			}
		}
		return pos;
	}

	/**
	 * The tab strip shows no count badges on any tab.
	 */
	@Override
	public boolean isShowCount() {		
		return false;
	}

	@Override
	public String getTitle(int position) {
		// Throws IndexOutOfBoundsException for a position beyond the titles built in message 0.
		return tabTitles.get(position);
	}

	@Override
	public int getNewCount(int position) {
		return 0;
	}

	@Override
	public int getTabCount() {
		return tabTitles.size();
	}

	@Override
	public void onTabClick(int position) {
		if (headerView != null) {
		}
		refreshFragment(position);
	}

	/**
	 * Pages in this order: hot rank, all rank, then mine when the user has entries. Message 0
	 * appends to it, and the adapter keeps a copy.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ContainerViewPager contentPager;
	private RewardPagerAdapter pagerAdapter;
	private View loadingView;
	/**
	 * Created once in message 0 and reused on later passes, so the owner and sub flags and the
	 * header height given at creation stay fixed.
	 */
	private FragementRewardVideoRank2 hotRankFragment = null;
	private FragementRewardVideoRank2 allRankFragment = null;

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		// Retry after a failed load: passing true hides every state and shows the loading view
		// first.
		case R.id.nodata:
			loadData(true, false);
			break;
		case R.id.titleLeft:
			if (fromStartReward) {
				Intent intentStartFragementTab = new Intent();
				intentStartFragementTab.setClass(this, FragmentTabsActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing tab activity and closes those
				// above it, rather than stacking a new one.
				intentStartFragementTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentStartFragementTab);
				finishWithAnimation(false);
			} else {
				finish();
			}
			break;
			// 我想发起悬赏按钮
		case R.id.new_reward:
			// 判断是否登录
			if (LoginGuard.checkLogin(this)) {
				// 判断是否同意协议
				if (!PreferenceUtils.isRewardAgreed(VideoApplication.getSuid())) {
					String registerUrl = this.getResources().getString(
							R.string.login_text_register_agree_url);
					pendingDialog = new ProblemWebDialog(this,
							this, registerUrl);
					pendingDialog.show(11);

				} else {
					Intent intent = new Intent(this, StartRewardActivity.class);
					startActivity(intent);
				}
			}
			break;
		// 我要参与
		case R.id.getbonus_reward:
			// 判断是否悬赏已经结束
			if (isEnded) {
				ToastUtils.show(this, R.string.reward_isend);
				return;
			}
			if (LoginGuard.checkLogin(this)) {

				// A user with at least one video must confirm through showAlreadyJoinedDialog.
				// With no detail loaded, the tap does nothing.
				if (detail != null && detail.myVideoCnt > 0) {
					showAlreadyJoinedDialog();
				} else {
					if (detail != null) {
						showUploadDialog();
					}
				}
			}

			break;

		case R.id.close_reward_lookother:
			if (LoginGuard.checkLogin(this)) {
				Intent intent = new Intent(this, RewardforSystemAvtivity.class);
				startActivity(intent);
				finishWithAnimation(false);
			}
			break;
		// Cover taps route by detail.type through openDetailTarget.
		case R.id.coverBig:
		case R.id.nothing_coverBig:
			if (detail != null) {
				openDetailTarget(detail);
			}
			break;
		case R.id.headview_bounty:
		case R.id.nothing_bounty:
			openRulesPage();
			break;
		case R.id.headview_about:
		case R.id.nothing_headview_about:
			Intent intent = new Intent(this, RewardforSystemAvtivity.class);
			startActivity(intent);
			break;

		// Opens the raiser's own page using detail.raiserInfo.
		case R.id.headview_icon:
		case R.id.headview_nickname:
		case R.id.nothing_icon:
		case R.id.nothing_nickname:
			Intent intentSearch = new Intent(this, MyPage.class);
			intentSearch.putExtra("suid", detail.raiserInfo.suid);
			intentSearch.putExtra("nick", detail.raiserInfo.nick);
			intentSearch.putExtra("referPageId", detailPageId);
			startActivity(intentSearch);
			break;

		default:
			break;
		}
	}

	private void openDetailTarget(PORewardDetail detail) {
		if (!isFinishing() && detail != null) {

			Intent intent = new Intent();
			if (detail != null && StringUtils.isEmpty(detail.type)) {
			} else if (detail.type.equals("out_url")) {
				if (StringUtils.isNotEmpty(detail.data)
						&& detail.data.startsWith("http://")) {
					Uri uri = Uri.parse(ActionRouter.buildUrl(detail.data));
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			} else if (detail.type.equals("stpid")
					&& detail.data != null) {
				openTopicPage(detail);
			} else if (detail.type.equals("suid")
					&& detail.data != null) {
				intent.putExtra("suid", detail.data);
				intent.setClass(this, MyPage.class);
				intent.putExtra("referPageId", detailPageId);
				startActivity(intent);
			} else if (detail.type.equals("category")
					&& !"".equals(detail.data)) {
				intent.putExtra(FindCategoryActivity.categoryIdExtra, DensityUtils.parseInt(detail.data));
				intent.setClass(this, CategoryActivity.class);
				startActivity(intent);
			} else if (detail.type.equals("in_url")
					&& StringUtils.isNotEmpty(detail.data)) {
				intent.putExtra("url", detail.data);
				intent.putExtra("needRefresh", true);
				intent.setClass(this, InternalBrowserActivity.class);
				intent.putExtra("needShare", false);
				startActivity(intent);

			} else if (detail.type.equals("scid")
					|| detail.type.equals("forward")) {
				openVideoDetailPage(detail);
			} else if (detail.type.equals("sub_topic")) {
				openTopicPage(detail);
			} else if (detail.type.equals("reward_list")) {
				intent.setClass(this, RewardforSystemAvtivity.class);
				startActivity(intent);
			} else if (detail.type.equals("reward")
					&& StringUtils.isNotEmpty(detail.data)) {
				Intent intentRunn = new Intent(this, RewardDetailAvtivity.class);
				intentRunn.putExtra("rewardID", detail.data);
				startActivity(intentRunn);
			}
		}
	}

	/**
	 * Passes the topic id as "stpId", whereas topic chips pass a display name as "stpName".
	 */
	private void openTopicPage(PORewardDetail detail) {
		if (detail != null && detail.data != null) {
			Intent intent = new Intent();
			intent.putExtra("stpId", detail.data);
			intent.setClass(this, TopicActivity3.class);
			intent.putExtra("referPageId", detailPageId);
			startActivity(intent);
		}
	}

	protected void openVideoDetailPage(PORewardDetail detail) {
		if (detail != null && detail.data != null) {
			Intent intent = new Intent(this, VideoDetailActivity1.class);
			intent.putExtra("scid", detail.data);
			intent.putExtra("isShowInput", false);
			intent.putExtra("referPageId", detailPageId);
			startActivity(intent);
		}
	}

	/**
	 * 显示参与悬赏的dialog
	 */
	private void showUploadDialog() {
		Analytics.onEvent(this,
				"Reward_detailPagePaticipateButtonClick");
		Intent intent = new Intent();
		intent.putExtra("suid", VideoApplication.getSuid());
		intent.putExtra("weiboToken", AccessTokenKeeper.readAccessToken(this).getToken());
		intent.putExtra(
				"reward",
				new PORewardUpload(rewardId, detail.desc, detail.raiserInfo.icon,
						detail.raiserInfo.nick, false, 0, detail.totalBonus,
						detail.raiserInfo.suid, detail.topicinfo));
		VideoFunctionDialogFragment.newInstance(intent).show(getSupportFragmentManager(),
				null);
	}

	/**
	 * 展示已经参与的dialog
	 */
	private void showAlreadyJoinedDialog() {
		CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(this)
				.setMessage(R.string.reward_only_one)
				.setTitle(R.string.record_publish_dialog_title);
		builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				di.dismiss();
			}
		});
		builder.setRightButton(R.string.record_camera_cancel_dialog_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						di.dismiss();
						// 发起上传
						showUploadDialog();
					}
				});

		builder.create().show();
	}

	/**
	 * The rules URL is the resource string with the reward id appended to its end.
	 */
	private void openRulesPage() {
		String url = getResources().getString(R.string.reward_rules_url)
				+ rewardId;
		pendingDialog = new ProblemWebDialog(this, url);
		pendingDialog.show(13);
	}

	/**
	 * Called when the agreement web dialog is accepted: it stores agreement for this suid, so
	 * later taps on "new reward" skip the dialog.
	 */
	@Override
	public void onConfirm() {
		PreferenceUtils.setRewardAgreed(VideoApplication.getSuid());
		Intent intent = new Intent(this, StartRewardActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Relabels tab 1 as the all-videos title followed by detail.totalVideoCnt; totalSize is only
	 * logged. It needs at least two tabs, so it has no effect before message 0 has run.
	 */
	public void updateTabTitle(int totalSize) {
		Logger.debug("XY", "size="+totalSize);
		if (headerTabs != null) {
			if (getTabCount() >= 2) {
				headerTabs.setTabText(1, getString(R.string.topic_title_all)
						+ detail.totalVideoCnt);
			}

		}
	}

	/**
	 * Reloads the detail and updates the layout state, but does not rebind header text or rebuild
	 * tabs. isRefreshing stops overlapping refreshes.
	 */
	public void refreshDetail() {
		if (!isRefreshing) {
			isRefreshing = true;
			new RefreshDetailTask().execute();
		}
	}

	/**
	 * Shows the header and pager and hides the loading, no-data, closed and nothing states;
	 * showNothingState is its mirror image.
	 */
	private void showDetailContent() {

		headScrollView.setVisibility(View.VISIBLE);
		viewPagerLayout.setVisibility(View.VISIBLE);

		loadingView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		closeLayout.setVisibility(View.GONE);
		nothingView.setVisibility(View.GONE);

		rightImageView.setVisibility(View.VISIBLE);

	}

	private void showNothingState() {
		headScrollView.setVisibility(View.GONE);
		viewPagerLayout.setVisibility(View.GONE);

		loadingView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		closeLayout.setVisibility(View.GONE);
		nothingView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.reward_forward_selector);
		rightImageView.setVisibility(View.VISIBLE);

	}

	/**
	 * Red and cream colors for a reward that is still running.
	 */
	private void applyActiveHeaderTheme() {
		headBountyLayout.setBackgroundColor(getResources().getColor(
				R.color.color_ff4d3f));
		headTitleBg
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.reward_head_title_bg));
		headUserLayout.setBackgroundColor(getResources().getColor(
				R.color.color_fff5e5));
		headBountyText.setTextColor(getResources().getColor(R.color.white));
		headTimeText.setTextColor(getResources().getColor(R.color.white));
		headAboutText.setBackgroundResource(R.drawable.more_reward_red_selector);
		headLackTopLine.setBackgroundColor(getResources().getColor(
				R.color.color_ce9324));
	}

	/**
	 * Grey colors for the header once the reward has ended; applyNothingEndedTheme does the same
	 * for the nothing layout.
	 */
	private void applyEndedHeaderTheme() {
		headBountyLayout.setBackgroundColor(getResources().getColor(
				R.color.color_f5f5f5));
		headTitleBg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.reward_head_title_end_bg));
		headUserLayout.setBackgroundColor(getResources().getColor(
				R.color.white));
		headBountyText.setTextColor(getResources().getColor(
				R.color.color_919191));
		headTimeText.setTextColor(getResources().getColor(R.color.color_919191));
		bonusContainer.setBackgroundColor(getResources().getColor(
				R.color.color_d2d1d0));
		headAboutText.setBackgroundResource(R.drawable.more_reward_white_selector);
		headAboutText.setTextColor(getResources().getColor(
				R.color.color_919191));
		headLackTopLine.setBackgroundColor(getResources().getColor(
				R.color.color_919191));
	}

	private void applyNothingEndedTheme() {
		nothingBountyLayout.setBackgroundColor(getResources().getColor(
				R.color.color_f5f5f5));
		nothingTitleBg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.reward_head_title_end_bg));
		nothingUserLayout.setBackgroundColor(getResources().getColor(
				R.color.white));
		nothingBountyText.setTextColor(getResources().getColor(
				R.color.color_919191));
		nothingEndTime.setTextColor(getResources().getColor(
				R.color.color_919191));
		nothingAboutText.setBackgroundResource(R.drawable.more_reward_white_selector);
		nothingAboutText.setTextColor(getResources().getColor(
				R.color.color_919191));
	}

	/**
	 * Fills the nothing layout from detail. The cover is shown and clickable only when coverMedium
	 * is non-empty.
	 */
	private void bindNothingHeader() {
		nothingBountyText.setText(getString(R.string.title_reward_bounty,
				detail.totalBonus));
		setVerifiedIcon(nothingSinaV, detail.raiserInfo.org_v,
				detail.raiserInfo.v);
		nothingIcon.setImageURI(ImageUrlUtils.getUri(detail.raiserInfo.icon));
		nothingIcon.setOnClickListener(this);
		nothingNickname.setOnClickListener(this);
		if (detail.coverMedium != null && !"".equals(detail.coverMedium)) {
			nothingCover.setVisibility(View.VISIBLE);
			nothingCover.setImageURI(Uri.parse(detail.coverMedium));
			nothingCover.setOnClickListener(this);
		} else {
			nothingCover.setVisibility(View.GONE);
		}

		nothingNickname.setText(detail.raiserInfo.nick);

		nothingBeginTime.setText(TimeUtils.formatTime(detail.startTime, this));
		nothingDesc.setText(detail.desc);
		nothingDesc.setText(detail.desc);
	}

	/**
	 * Handles statuses 1201 to 1205. It marks the reward ended, then shows the nothing layout if
	 * there are no videos, or the grey header otherwise. Either way the time label gets the error
	 * text.
	 */
	private void showSpecialStatus(int displayStatus) {
		bonusContainer.setBackgroundColor(getResources().getColor(
				R.color.color_d2d1d0));
		isEnded = true;

		if (detail.totalVideoCnt == 0) {
			showNothingState();
			applyNothingEndedTheme();
			bindNothingHeader();
			nothingEndTime.setText(R.string.reward_detail_err);
		} else {
			showDetailContent();
			applyEndedHeaderTheme();
			headTimeText.setText(R.string.reward_detail_err);
			headIcon.setImageURI(ImageUrlUtils.getUri(detail.raiserInfo.icon));
			setVerifiedIcon(headSinaV, detail.raiserInfo.org_v,
					detail.raiserInfo.v);
			headBountyText.setText(getString(R.string.title_reward_bounty,
					detail.totalBonus));
			headNickname.setText(detail.raiserInfo.nick);
			headDesc.setText(detail.desc);
			if (detail.coverMedium != null && !"".equals(detail.coverMedium)) {
				headCover.setVisibility(View.VISIBLE);
				headCover.setImageURI(Uri.parse(detail.coverMedium));
			} else {
				headCover.setVisibility(View.GONE);
			}

			// Tab building needs the header's measured height, so it waits for the next layout
			// pass. The listener removes itself so it runs once, then calls handleMessage
			// directly, which does the work right away instead of queuing it.
			headerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							headerView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							Message msg = new Message();
							msg.what = 0;
							uiHandler.handleMessage(msg);
						}
					});

		}
	}

	/**
	 * Reached when the countdown drops below zero: it blocks participation and switches both time
	 * labels to the ended text.
	 */
	private void showRewardEnded() {

		isEnded = true;
		bonusContainer.setBackgroundColor(getResources().getColor(
				R.color.color_d2d1d0));

		nothingEndTime.setText(R.string.reward_status_end);
		headTimeText.setText(R.string.reward_status_end);

	}

	/**
	 * Picks the verified badge from org_v and v. org_v 0 with v true, or org_v 220, shows the
	 * yellow badge; org_v 1 to 7 shows the blue one (org_v 3, for example). Anything else hides
	 * the badge but keeps its space.
	 */
	private static void setVerifiedIcon(ImageView mVerifiedIcon, int org_v,
			boolean v) {
		if (mVerifiedIcon != null && mVerifiedIcon != null) {
			if (org_v == 0 && v) {
				mVerifiedIcon.setImageResource(R.drawable.v_yellow_big);
				mVerifiedIcon.setVisibility(View.VISIBLE);
			} else if (org_v >= 1 && org_v <= 7) {
				mVerifiedIcon.setImageResource(R.drawable.v_blue_big);
				mVerifiedIcon.setVisibility(View.VISIBLE);
			} else if (org_v == 220) {
				mVerifiedIcon.setImageResource(R.drawable.v_yellow_big);
				mVerifiedIcon.setVisibility(View.VISIBLE);
			} else {
				mVerifiedIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Shared between the background fetch and the UI. It is null until a load succeeds, and it
	 * keeps its old value when the network is unavailable or the API call throws.
	 */
	PORewardDetail detail = null;

	/**
	 * Full load: it fetches the detail, picks the screen state, binds the header and, through
	 * message 0, builds the tabs. The returned list is always null; the result travels through the
	 * `detail` field.
	 */
	private class LoadDetailTask extends
			BaseAsyncTask<Void, Void, List<PORewardDetail>> {

		public LoadDetailTask() {
			super();
		}

		@Override
		protected void onPreExecuteTask() {

		}

		@Override
		protected List<PORewardDetail> doInBackgroundTask(Void... params) {
			try {
				if (NetworkUtils.isNetworkAvailable(RewardDetailAvtivity.this)) {
					detail = RewardApi.getRewardDetail(RewardDetailAvtivity.this,
							VideoApplication.getToken(), rewardId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecuteTask(List<PORewardDetail> result) {
			if (!RewardDetailAvtivity.this.isFinishing()) {
				uiHandler.removeCallbacks(refreshRunnable);
				isLoadingDetail = false;
				if (refreshView != null) {
					refreshView.onRefreshComplete();

				}
				// A null detail leads to the no-data view with retry, and also hides the share
				// button and the participation bar.
				if (detail == null) {

					noDataLayout.setVisibility(View.VISIBLE);

					headScrollView.setVisibility(View.GONE);
					contentPager.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					closeLayout.setVisibility(View.GONE);
					nothingView.setVisibility(View.GONE);
					rightImageView.setVisibility(View.GONE);
					parLayout.setVisibility(View.GONE);
				} else {
					parLayout.setVisibility(View.VISIBLE);
					try {
						shareHelper = RewardShareHelper.create(RewardDetailAvtivity.this, detail);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Not a pager index. Non-zero marks the statuses whose header is bound here
					// and whose tabs are built after layout.
					int currentItem = 0;

					switch (detail.displayStatus) {
					// Status 0 shows the active-looking header but marks the reward ended, with no
					// countdown.
					case 0:

						headLackTitle.setVisibility(View.GONE);

						currentItem = 1;
						showDetailContent();
						applyActiveHeaderTheme();

						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;

						headTimeText.setText(R.string.reward_status_end);

						break;

					// Status 1001 uses the nothing layout and a countdown; the timer starts in the
					// else branch further down, because no tabs are built.
					case 1001:
						currentItem = 0;
						showNothingState();
						bindNothingHeader();
						needCountdown = true;
						break;
					// Status 1002 is the only one that shows the lack title; the countdown starts
					// from message 0.
					case 1002:

						headLackTitle.setVisibility(View.VISIBLE);

						currentItem = 1;
						showDetailContent();
						applyActiveHeaderTheme();
						needCountdown = true;
						break;
					// Status 1003 sets the same visibilities as showDetailContent, but leaves the
					// right image as it was.
					case 1003:
						headLackTitle.setVisibility(View.GONE);

						currentItem = 1;
						headScrollView.setVisibility(View.VISIBLE);
						viewPagerLayout.setVisibility(View.VISIBLE);

						loadingView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
						closeLayout.setVisibility(View.GONE);
						nothingView.setVisibility(View.GONE);
						applyActiveHeaderTheme();
						needCountdown = true;

						break;

					// Status 1004 is handled like status 0: ended styling, ended text, and
					// participation blocked.
					case 1004:
						headLackTitle.setVisibility(View.GONE);

						currentItem = 1;
						showDetailContent();
						applyActiveHeaderTheme();

						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;
						headTimeText.setText(R.string.reward_status_end);

						break;
					case 1201:
					case 1202:
					case 1203:
					case 1204:
					case 1205:
						headLackTitle.setVisibility(View.GONE);

						currentItem = 0;
						showSpecialStatus(detail.displayStatus);
						break;
					// An unknown status shows the closed layout, hides the share entry and the
					// participation bar, and marks the reward ended.
					default:
						currentItem = 0;
						headScrollView.setVisibility(View.GONE);
						viewPagerLayout.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
						closeLayout.setVisibility(View.VISIBLE);
						nothingView.setVisibility(View.GONE);

						parLayout.setVisibility(View.GONE);

						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;
						rightImageView.setVisibility(View.GONE);
						break;
					}
					// Topic chips are filled in the header and the nothing layout together, so
					// whichever one is visible shows them.
					if (detail != null) {
						if (detail.topicinfo != null
								&& detail.topicinfo.size() > 0) {

							headTopicView.setData(RewardDetailAvtivity.this,
									detail.topicinfo, topicClickListener);
							headTopicView.setVisibility(View.VISIBLE);

							nothingTopicView.setData(RewardDetailAvtivity.this,
									detail.topicinfo, topicClickListener);
							nothingTopicView.setVisibility(View.VISIBLE);
						} else {
							headTopicView.setVisibility(View.GONE);
							nothingTopicView.setVisibility(View.GONE);
						}
					}
					// Binds the header fields, then builds the tabs once the header has been laid
					// out.
					if (currentItem != 0) {
						headIcon.setImageURI(ImageUrlUtils
								.getUri(detail.raiserInfo.icon));
						setVerifiedIcon(headSinaV, detail.raiserInfo.org_v,
								detail.raiserInfo.v);
						headBountyText
								.setText(getString(R.string.title_reward_bounty,
										detail.totalBonus));
						headNickname.setText(detail.raiserInfo.nick);
						headBeginTime.setText(TimeUtils.formatTime(
								detail.startTime, RewardDetailAvtivity.this));
						headDesc.setText(detail.desc);

						if (detail.coverMedium != null
								&& !"".equals(detail.coverMedium)) {
							headCover.setVisibility(View.VISIBLE);
							headCover.setImageURI(Uri.parse(detail.coverMedium));
							headCover.setOnClickListener(RewardDetailAvtivity.this);
						} else {
							headCover.setVisibility(View.GONE);
						}

						headerView.getViewTreeObserver()
								.addOnGlobalLayoutListener(
										new OnGlobalLayoutListener() {
											@Override
											public void onGlobalLayout() {
												headerView
														.getViewTreeObserver()
														.removeGlobalOnLayoutListener(
																this);
												Message msg = new Message();
												msg.what = 0;
												uiHandler.handleMessage(msg);
											}
										});
					} else {
						// Of the statuses listed here, only 1001 leaves currentItem at 0, so this
						// starts its countdown when time remains.
						if (detail != null
								&& (detail.displayStatus == 1001
										|| detail.displayStatus == 1002 || detail.displayStatus == 1003)) {
							if (detail.timeRemains > 0) {
								uiHandler.sendEmptyMessage(2);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Serves pre-built fragments rather than creating them. getItem attaches the scroll listener,
	 * and also the current detail for the mine page.
	 */
	public class RewardPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> tabTitles = new ArrayList<String>();
		private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
		private RewardRankListener listener;
		private SparseArrayCompat<RewardRankListener> fragmentCache;

		public RewardPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments, ArrayList<String> titles) {
			super(fm);
			// Copies both lists, so later changes to the activity's lists only reach the adapter
			// through updateData.
			this.pageFragments.clear();
			this.pageFragments.addAll(fragments);
			this.tabTitles.clear();
			this.tabTitles.addAll(titles);
			fragmentCache = new SparseArrayCompat<RewardRankListener>();
		}

		public void setPageListener(RewardRankListener listener) {
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return this.tabTitles.size();
		}

		/**
		 * Swaps in new copies; the caller must call notifyDataSetChanged afterwards, as message 0
		 * does.
		 */
		public void updateData(ArrayList<Fragment> fragments,
				ArrayList<String> titles) {
			this.pageFragments.clear();
			this.pageFragments.addAll(fragments);
			this.tabTitles.clear();
			this.tabTitles.addAll(titles);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = pageFragments.get(position);
			if (fragment instanceof FragementRewardVideoRank2) {
				fragmentCache.put(position,
						(FragementRewardVideoRank2) fragment);
				if (listener != null) {
					((FragementRewardVideoRank2) fragment)
							.setListener(listener);
				}
			} else if (fragment instanceof FragementRewardVideoMine) {
				fragmentCache.put(position, (FragementRewardVideoMine) fragment);
				// The mine fragment gets detail as it is when the page is first requested.
				if (listener != null) {
					((FragementRewardVideoMine) fragment)
							.setScrollListener(listener);
					((FragementRewardVideoMine) fragment)
							.setRewardDetail(detail);
				}
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the runnable stops its self-reposting loop after the activity is destroyed.
		uiHandler.removeCallbacks(refreshRunnable);
	}

	private OnClickListener shareClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The helper may not exist yet if the user taps before a load succeeds; creation is
			// retried here and failures are only printed.
			if (shareHelper == null) {
				try {
					shareHelper = RewardShareHelper.create(
							RewardDetailAvtivity.this, detail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (detail != null) {
				if (shareHelper != null) {
					switch (v.getId()) {
					// 点击分享按钮
					case R.id.titleRight:
						// The title-bar share opens the full share dialog and logs the share with
						// the session id, this page's id, referPageId and the reward id.
						shareHelper.showShareDialog(rewardId, 3);
						shareHelper.logShareEvent(ClickStats.getInstance().getSessionId(), 9,
								referPageId, rewardId, 3);
						break;
					case R.id.sina_weibo:
						// Each platform button acts only while the status is 1001.
						if (detail.displayStatus == 1001) {
							shareHelper.shareToWeibo();
						}
						break;
					case R.id.weixin:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToWeixin();
						}
						break;
					case R.id.weixin_friends:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToWeixinFriends();
						}
						break;
					case R.id.qq:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToQQ();
						}
						break;
					case R.id.qq_zone:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToQzone();
						}
						break;
					case R.id.momo_friend:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToMomoFriend();
						}
						break;
					case R.id.momo_feed:
						if (detail.displayStatus == 1001) {
							shareHelper.shareToMomoFeed();
						}
						break;
					case R.id.copy_url:
						if (detail.displayStatus == 1001) {
							shareHelper.copyUrl();
						}
						break;
					}
				}
			}
		}
	};
	/**
	 * Guard set by loadData and cleared when LoadDetailTask finishes.
	 */
	boolean isLoadingDetail = false;
	/**
	 * Once true, the participate button shows a toast instead; nothing on this page sets it back
	 * to false.
	 */
	boolean isEnded = false;
	/**
	 * Set by the load and refresh tasks for statuses 1001 to 1003 so that message 0 starts the
	 * timer; only the refresh task's 1004 branch sets it back to false.
	 */
	boolean needCountdown = false;
	boolean isRefreshing = false;

	private OnClickListener topicClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			// The chip's visible text is sent as the topic name.
			String topicName = ((TextView) view).getText().toString();
			Intent intent = new Intent(RewardDetailAvtivity.this,
					TopicActivity3.class);
			intent.putExtra("stpName", topicName);
			intent.putExtra("referPageId", detailPageId);
			startActivity(intent);
		}
	};
	/**
	 * Runs on the thread that creates the activity. Message 0 builds the tabs, 1 is a countdown
	 * tick, and 2 starts the countdown.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// header measured: build the tabs and pages
			case 0:
				// Example: a header measured at 420 with tabs measured at 96 gives minHeaderHeight
				// 420, headerHeight 516 and maxScrollOffset -420.
				minHeaderHeight = headerView.getMeasuredHeight();
				headerHeight = headerView.getMeasuredHeight()
						+ headerTabs.getMeasuredHeight();
				maxScrollOffset = -minHeaderHeight;

				boolean isLogin = false;
				isLogin = VideoApplication.isLoggedIn();
				// Needs detail.raiserInfo.suid to be non-null. The result only reaches fragments
				// created in this pass.
				if (isLogin
						&& detail.raiserInfo.suid.equals(VideoApplication
								.getSuid())) {
					isOwner = true;
				} else {
					isOwner = false;
				}
				boolean isSub = false;

				// The sub flag given to new rank fragments is true only for statuses 1001 to 1004.
				if (detail.displayStatus == 1001
						|| detail.displayStatus == 1002
						|| detail.displayStatus == 1003
						|| detail.displayStatus == 1004) {
					isSub = true;
				}

				// After the clear, the list always holds the rank title and the all title with the
				// video count appended, for example the all label followed by 12.
				tabTitles.clear();
				if (tabTitles.size() <= 2) {
					tabTitles.add(getString(R.string.rank));
					tabTitles.add(getString(R.string.topic_title_all)
							+ detail.totalVideoCnt);
				}

				if (hotRankFragment == null) {
					hotRankFragment = new FragementRewardVideoRank2(0,
							"hot", rewardId, headerView.getMeasuredHeight(),
							isOwner, isSub);
					hotRankFragment.setReferPageId(detailPageId);
					fragments.add(hotRankFragment);
				}

				if (allRankFragment == null) {
					allRankFragment = new FragementRewardVideoRank2(1,
							"all", rewardId, headerView.getMeasuredHeight(),
							isOwner, isSub);
					allRankFragment.setReferPageId(detailPageId);
					fragments.add(allRankFragment);
				}

				// A mine tab is added when the user has videos. The fragment is appended only
				// while the list has at most two entries, so repeated passes do not add it twice.
				if (detail.myVideoCnt != 0) {
					tabTitles.add(getString(R.string.reward_mine));
					headerTabs.setPstsShouldExpandSize(3);
					if (fragments.size() <= 2) {
						FragementRewardVideoMine mineFragment = new FragementRewardVideoMine(
								2, "mine", rewardId,
								headerView.getMeasuredHeight());
						fragments.add(mineFragment);
					}
				} else {
					headerTabs.setPstsShouldExpandSize(2);
				}
				// The first pass creates the adapter, sets the frame layout's status to 1 and
				// connects the tab strip. Later passes push the rebuilt lists and reconnect the
				// strip.
				if (pagerAdapter == null) {
					pagerAdapter = new RewardPagerAdapter(
							getSupportFragmentManager(), fragments, tabTitles);
					pagerAdapter.setPageListener(RewardDetailAvtivity.this);
					contentPager.setAdapter(pagerAdapter);
					frameLayout.setStatus(1);

					headerTabs.setPagerSlidingTabStripInterface(RewardDetailAvtivity.this);
					headerTabs.setViewPager(contentPager);
				} else {
					pagerAdapter.updateData(fragments, tabTitles);
					pagerAdapter.notifyDataSetChanged();
					headerTabs.setViewPager(contentPager);
				}
				if (needCountdown) {
					uiHandler.sendEmptyMessage(2);
				} else {
					// Without a countdown, statuses 0 and 1001 to 1004 with no time left show the
					// ended text in both time labels.
					if (detail.timeRemains <= 0
							&& (detail.displayStatus == 1004 || detail.displayStatus == 0
									|| detail.displayStatus == 1001
									|| detail.displayStatus == 1002 || detail.displayStatus == 1003)) {
						nothingEndTime.setText(R.string.reward_status_end);
						headTimeText.setText(R.string.reward_status_end);
					}
				}
				break;
			// countdown tick
			case 1:
				if (detail == null) {
					uiHandler.removeCallbacks(refreshRunnable);
				} else {
					// Each tick takes one second off the remaining time. For example, 2500 becomes
					// 1500 and shows the relative time of now + 1500; on the third tick it reaches
					// -500, so the page shows ended and stops the runnable.
					detail.timeRemains = detail.timeRemains - 1000;
					if (detail.timeRemains < 0) {
						showRewardEnded();
						uiHandler.removeCallbacks(refreshRunnable);

					} else {
						long now = System.currentTimeMillis();
						String leftTime = TimeUtils.formatRelativeTime(
								now + detail.timeRemains, now,
								RewardDetailAvtivity.this);
						nothingEndTime.setText(leftTime);
						headTimeText.setText(leftTime);
					}
				}
				break;
			// start the countdown
			case 2:
				// The first tick comes one second after this message.
				uiHandler.postDelayed(refreshRunnable, 1000);
				break;
			}
		}
	};

	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The runnable reschedules itself before sending the tick, so the chain keeps
				// going until removeCallbacks is called.
				uiHandler.postDelayed(this, 1000);
				uiHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Same fetch as LoadDetailTask. It changes only visibility, theme and status flags, never
	 * rebinds header text or rebuilds tabs, and never starts the countdown itself.
	 */
	private class RefreshDetailTask extends
			BaseAsyncTask<Void, Void, List<PORewardDetail>> {

		public RefreshDetailTask() {
			super();
		}

		@Override
		protected void onPreExecuteTask() {

		}

		@Override
		protected List<PORewardDetail> doInBackgroundTask(Void... params) {
			try {
				if (NetworkUtils.isNetworkAvailable(RewardDetailAvtivity.this)) {
					detail = RewardApi.getRewardDetail(RewardDetailAvtivity.this,
							VideoApplication.getToken(), rewardId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecuteTask(List<PORewardDetail> result) {
			if (!RewardDetailAvtivity.this.isFinishing()) {
				isRefreshing = false;
				if (refreshView != null) {
					refreshView.onRefreshComplete();

				}
				if (detail == null) {
					noDataLayout.setVisibility(View.VISIBLE);
					headScrollView.setVisibility(View.GONE);
					contentPager.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					closeLayout.setVisibility(View.GONE);
					nothingView.setVisibility(View.GONE);
					rightImageView.setVisibility(View.GONE);
					parLayout.setVisibility(View.GONE);

				} else {
					parLayout.setVisibility(View.VISIBLE);
					switch (detail.displayStatus) {
					case 0:
						headLackTitle.setVisibility(View.GONE);

						showDetailContent();
						applyActiveHeaderTheme();
						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;
						headTimeText.setText(R.string.reward_status_end);
						break;

					case 1001:
						showNothingState();
						bindNothingHeader();
						needCountdown = true;
						// Status 1001 sets the frame layout's status to 0 here, the reverse of the
						// 1 set when the adapter is first installed.
						frameLayout.setStatus(0);
						break;
					case 1002:
						headLackTitle.setVisibility(View.VISIBLE);

						showDetailContent();
						applyActiveHeaderTheme();
						needCountdown = true;
						break;
					case 1003:
						headLackTitle.setVisibility(View.GONE);

						headScrollView.setVisibility(View.VISIBLE);
						viewPagerLayout.setVisibility(View.VISIBLE);

						loadingView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
						closeLayout.setVisibility(View.GONE);
						nothingView.setVisibility(View.GONE);
						applyActiveHeaderTheme();
						needCountdown = true;

						break;

					case 1004:
						headLackTitle.setVisibility(View.GONE);
						showDetailContent();
						applyActiveHeaderTheme();

						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;
						headTimeText.setText(R.string.reward_status_end);
						needCountdown = false;
						break;
					case 1201:
					case 1202:
					case 1203:
					case 1204:
					case 1205:

						headLackTitle.setVisibility(View.GONE);
						if (detail.totalVideoCnt == 0) {
						}
						showSpecialStatus(detail.displayStatus);
						break;
					default:
						headScrollView.setVisibility(View.GONE);
						viewPagerLayout.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
						closeLayout.setVisibility(View.VISIBLE);
						nothingView.setVisibility(View.GONE);

						parLayout.setVisibility(View.GONE);
						bonusContainer.setBackgroundColor(getResources()
								.getColor(R.color.color_d2d1d0));
						isEnded = true;
						rightImageView.setVisibility(View.GONE);
						break;
					}
				}
			}
		}

	}

	/**
	 * isVoting is true from submitVote until the vote result arrives, even if the activity is
	 * finishing by then. isVoteUp follows the last successful vote: true for type 0, false for
	 * type 1.
	 */
	public boolean isVoting = false;
	public boolean isVoteUp = false;

	/**
	 * Each call starts a new vote task; nothing here blocks overlapping votes.
	 */
	public void submitVote(String commitId, int type) {
		isVoting = true;
		new RewardVoteTask(rewardId, commitId, type).execute();
	}

	/**
	 * Refreshes each rank fragment and skips the mine page.
	 */
	private void refreshRankFragments() {
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) instanceof FragementRewardVideoRank2) {
				((FragementRewardVideoRank2) fragments.get(i)).refresh();
			}
		}
	}

	/**
	 * Sends one vote with a progress dialog showing. A JSON "status" of 200 updates isVoteUp and
	 * refreshes the ranks; any other status shows the server's "msg" if there is one. An empty
	 * result or invalid JSON only dismisses the dialog.
	 */
	class RewardVoteTask extends ThreadTask<String, Void, String> {
		/**
		 * Captured at construction, so a vote goes to the reward that was current when it was
		 * submitted.
		 */
		private String rewardId;
		private String targetId;
		private int voteType;

		public RewardVoteTask(String rewardId, String commitId, int type) {
			super();
			this.rewardId = rewardId;
			this.targetId = commitId;
			this.voteType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return RewardApi.vote(VideoApplication.getToken(), rewardId,
					targetId, voteType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isVoting = false;
			if (!isFinishing()) {
				hideLoading();
				if (StringUtils.isNotEmpty(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int statusCode = resultJson.optInt("status");
						if (statusCode == 200) {
							switch (voteType) {
							case 0:
								isVoteUp = true;
								break;
							case 1:
								isVoteUp = false;
								break;
							}

							refreshRankFragments();
						} else {
							if (resultJson.has("msg")) {
								ToastUtils.show(RewardDetailAvtivity.this,
										resultJson.optString("msg"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Reuses the existing dialog when there is one and shows nothing once the activity is
	 * finishing.
	 */
	private void showLoading() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createProgressDialog(this, null, 0, false);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Dismisses the dialog and drops the reference, so the next showLoading creates a new one.
	 */
	private void hideLoading() {
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
