/*
 * Runs the "me" tab of the app. It shows the user header, the follow, fan and video counters, the
 * message badges, up to three recommendation slots and the rows that open other screens, with one
 * layout for logged-in users and another for logged-out users. onCreateView registers a broadcast
 * receiver and onViewCreated binds views, click listeners and ripples. onResume redraws everything
 * from local state and then starts background threads that fetch the user and the reminders; those
 * threads post their results to UserHandler, which applies them on the main thread. Observer
 * updates, the receiver and clicks all change the shared fields currentUser, the badge counts and
 * application.remindInfo, and onDestroyView undoes the registrations made at creation.
 */
package com.yixia.videoeditor.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.cachevideo.downvideocontroller.DownVideoController;
import com.yixia.videoeditor.cachevideo.ui.CacheVideoActivity;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DataUsageHelper;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.PreferenceHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.home.observer.HomeObservable;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.message.ui.MarkMessageActivity;
import com.yixia.videoeditor.message.ui.MessageIndexActivity;
import com.yixia.videoeditor.my.view.MyHeaderHolder;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.privatemessage.ui.PrivateMessageActivity;
import com.yixia.vine.ui.setting.FeedbackActivity;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.fragment.BackPressHandler;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.MyFollowedTopicActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.reward.RewardListForMeAvtivity;
import com.yixia.videoeditor.ui.upload.DraftActivity;
import com.yixia.widget.ripple.RippleEffect;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes HomeObservable through update(Observable, Object) and handles clicks on its own rows.
 * The supertype provides titleBar, titleText, titleDivider and application, which are used here
 * but set up outside this class.
 */
public class FragmentMy extends BackPressHandler implements View.OnClickListener {

	
	/**
	 * Created in onCreateView and passed to unregisterReceiver in onDestroyView; both calls must
	 * use this same instance.
	 */
	private MyReceiver receiver;
	private IntentFilter receiverFilter;
	/**
	 * Created on the main thread in onViewCreated, so every message it receives runs there.
	 * onDestroyView sets it to null, and background threads check for null before sending, so
	 * results that arrive after the view is gone are dropped.
	 */
	private UserHandler userHandler;
	/**
	 * Null until showLoggedInState or UserHandler assigns it. It is set either from
	 * VideoApplication.getUser() or from the user loaded in the background, and most methods check
	 * it for null before reading counts from it.
	 */
	private POUser currentUser;
	
	/**
	 * Made visible by showLoggedOutState and hidden by showLoggedInState and UserHandler case 0;
	 * when the user is logged out, a click on it calls requestPermissionResult on the host
	 * activity.
	 */
	private View noLoginView;

	/**
	 * Wraps the R.id.my_header view; logged-in paths show it and bind it to currentUser, and
	 * showLoggedOutState hides it.
	 */
	private MyHeaderHolder myHeaderView;
	
	/***
	 * layout
	 */
	private View followLayout;			//我的关注（已登陆）
	/**
	 * moneyLayout is set by both refreshTransferVisibility and updateLayoutVisibility; onResume
	 * calls the latter second, so the login state decides its final visibility.
	 */
	private View fansLayout,chatLayout,topicLayout,draftLayout,settingLayout,moneyLayout;	//我的（已登陆）
	private View miaopaiCoinLayout;
	private View unLogInFollowLayout;										//我的关注（未登陆）
	private View feedbackLayout;
	private View userRewardIcon;
	private View userRewardIconNoLogin;
	/**拍点*/
	private View likeVideosLayout;
	/**我的分享*/
	private View shareCardLayout;
	/**我的礼物*/
	private View rewardLayout;
	/**历史记录*/
	private View videoHistoryLayout;
	/**Push*/
	private View pushLayout;
	/**播放缓存视频*/
	private View freeVideosLayout;
	
	private View myVideoLayout;					//我发布的视频
	private View myPageLikeLayout;				//我收到的赞
	private View commentLayout;					//评论
	private View atLayout;						//收到的@
	private View bangPhoneText;		
	private View myVideoInfoLayout;
	/**
	 * These three views are shown only while logged in, as updateLayoutVisibility sets them.
	 */
	private View likeCommentLayout,likeAtView,atChatLayout;						//赞/评论/未读私信布局
	
	/**
	 * icon
	 */
	private ImageView settingNewVersionTips;
	/**
	 * refreshRewardViews swaps the image on these two views between the red arrow and the edit
	 * selector.
	 */
	private ImageView arrowLogin,editIcon;
	/**
	 *TextView
	 */
	private TextView followCountView,fansCountView;
	private TextView topicCountView,draftCountView,rewardCountView;
	private TextView likeVideosCountView;
	private TextView videoHistoryCountView;
	private TextView freeVideosCountView;
	/**
	 * Bound to the same R.id.video_history_count view as videoHistoryCountView.
	 */
	private TextView historyCountView;
	/**
	 * push数字
	 */
	private TextView pushCountView,pushTextView;
	/**
	 * 秒拍消息数字
	 */
	private TextView chatCountView;
	/**
	 * The six recommend arrays run in parallel: index 0, 1 or 2 in each one refers to the same
	 * on-screen slot, as filled by initRecommendViews.
	 */
	private int[] recommendLayoutIds;
	private int[] recommendIconIds;
	private int[] recommendTextIds;
	private View[] recommendLayouts;
	private SimpleDraweeView[] recommendIcons;
	private TextView[] recommendTexts;
	
	/**
	 * Badge views for likes, comments, @-mentions and new fans; updateRemindCounts fills them and
	 * clearRemindCount hides them.
	 */
	private TextView likeNumView,commentNumView;
	private TextView atFollowNumView,newFriendNumView;

	private TextView myVideoCountView;
	private TextView unLogInFollowCountView;

	/**点赞个数*/
	private int likeCount;
	/**转发个数*/
	private int forwardCount;
	/**
	 * After updateRemindCounts runs, atCount holds the @-count plus forwardCount, not the @-count
	 * alone.
	 */
	private int commentCount;
	/**@到的个数*/
	private int atCount;
	
	/**
	 * Unread new-fan count from the last updateRemindCounts; clearRemindCount sets it to zero once
	 * the fans list is opened.
	 */
	private int fansCount;

	/**
	 * Filled by UserHandler case 0 only when the loaded user has a non-empty listPoChannel.
	 */
	private List<POChannel> channels;

	/**
	 * The order matters: the handler must exist before anything can post to it, and
	 * initRecommendViews must fill the recommend arrays before onResume indexes
	 * recommendLayouts[0..2].
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userHandler = new UserHandler();
		// Pairs with deleteObserver in onDestroyView; without that call this fragment would keep
		// receiving updates after its views are gone.
		HomeObservable.getInstance().addObserver(this);
		titleDivider.setVisibility(View.GONE);
		titleText.setText(R.string.me);

		titleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		bindViews(view);
		bindClickListeners(view);
		initRippleViews(view);

		refreshNewVersionTip();
		initRecommendViews(view);
	}

	/**
	 * Ids from clickableViewIds that the layout lacks give null and are skipped. The background is
	 * set to white before RippleEffect.apply runs on each found view.
	 */
	private void initRippleViews(View root) {
		for (int id : clickableViewIds) {
			View view = root.findViewById(id);
			if (view != null) {
				view.setBackgroundColor(Color.WHITE);
				RippleEffect.apply(view);
			}
		}
	}

	/**
	 * Reads the preference key "tranferSwitch" exactly as spelled; when the key is missing the
	 * default false hides the money row.
	 */
	private void refreshTransferVisibility() {
		transferSwitchOn = PreferenceUtils.getBoolean("tranferSwitch", false);
		moneyLayout.setVisibility(transferSwitchOn ? View.VISIBLE : View.GONE);
	}

	/**
	 * Caches the last value read by refreshTransferVisibility.
	 */
	boolean transferSwitchOn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 创建广播接收器
		receiver = new MyReceiver();
		// 注册广播接收器
		receiverFilter = new IntentFilter("com.yixia.ui.my.android.USER_ACTION_UPDATE");
		// Registered on the application context, and onDestroyView unregisters it from that same
		// context; unregistering a receiver that is not registered throws
		// IllegalArgumentException, so these two calls must stay paired.
		getActivity().getApplicationContext().registerReceiver(receiver, receiverFilter);
		// Inflated with a null parent, so the layout's root layout parameters come from the
		// fragment container when it is attached.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my, null);
		return view;
	}

	/**
	 * Used only to apply the ripple style; the click listeners for these rows are set in
	 * bindClickListeners and initRecommendViews.
	 */
	static int[] clickableViewIds = {
			R.id.my_video_ll,
			R.id.fans_layout,
			R.id.follow_layout, 
			R.id.un_log_in_follow_layout,
			R.id.my_page_like_rl, 
			R.id.rl_comment,
			R.id.rl_at,
			R.id.chat_layout,
			R.id.free_videos_layout,
			R.id.likevideos_layout,
			R.id.video_history_layout,
			R.id.topic_layout,
			R.id.push_layout,
			R.id.draft_layout, 
			R.id.reward_layout,
			R.id.miaopai_coin_layout, 
			R.id.money_layout,
			R.id.recommend_layout1,
			R.id.recommend_layout2, 
			R.id.recommend_layout3,
			R.id.share_card_layout, 
			R.id.feedback_layout,
			R.id.setting_layout };

	/**
	 * Takes one of three paths. A HashMap whose "my_observable_key" is "update_relation" changes
	 * the follow count; an Intent is checked for two forward actions; any other payload, null
	 * included, goes to handleBroadcastPayload.
	 */
	@Override
	public void update(Observable observable, Object data) {

		if (data != null && data instanceof HashMap) {
			HashMap<String, Object> result = (HashMap<String, Object>) data;

			if (result != null && result.get("my_observable_key").equals("update_relation")) {
				// 更新关注数
				int isFollow = (Integer) result.get("relation");
				updateFollowCount(isFollow);
			}
		} else if (data instanceof Intent) {

			Intent intent = (Intent) data;
			if (StringUtils.isNotEmpty(intent.getAction()) && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.forward")) {
			} else if (StringUtils.isNotEmpty(intent.getAction()) && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.forward.suc")) {
			}

		} else {
			handleBroadcastPayload(data);
		}

	}

	/**
	 * Relation codes 1 and 3 count as a new follow and every other code counts as an unfollow. The
	 * change is written into currentUser so later redraws keep it: with event_cnt_follow at 10,
	 * code 1 shows 11 and code 0 shows 9. Nothing changes while the fragment is detached or
	 * currentUser is null.
	 */
	private void updateFollowCount(int isFollow) {
		if (getActivity() != null && isAdded() && followCountView != null && currentUser != null) {
			switch (isFollow) {
				case 3:
				case 1:
					followCountView.setText((++currentUser.event_cnt_follow) + "");
					break;
				default:
					followCountView.setText((--currentUser.event_cnt_follow) + "");
					break;
			}
		}
	}

	/**
	 * Matches string payloads ("login_success", "logout_succss" as spelled) and Integer codes.
	 * data.equals(7) boxes 7 as an Integer, so only an Integer 7 matches it, while a Long 7 does
	 * not; code 7 reloads the draft count and code 4 counts one new video.
	 */
	private void handleBroadcastPayload(Object data) {
		if (data != null) {
			if (data.equals("login_success")) {
				// 登陆成功
				showLoggedInState();
				isEligibleForRecommend();
			} else if (data.equals("logout_succss")) {
				// 注销成功
				showLoggedOutState();

			} else if (data.equals(7)) {
				refreshDraftCount();

			} else if (data.equals(4)) {
				// 用户添加一段视频
				incrementMediaCount();
			} else if (data.equals(11)) {

			} else if (data.equals(6)) {

			}
		}
	}

	/**
	 * When pushAmount is positive, the count is shown and a red tip is added if there are unseen
	 * pushes. A stored day other than today resets the saved ids and shows the tip; on the same
	 * day the stored ids are counted and the tip shows when pushAmount exceeds them. With no
	 * pushes, the badge and the tip are hidden.
	 */
	private void refreshPushBadge() {
		if (pushCountView != null && pushTextView != null) {
			if (application != null && application.remindInfo != null && application.remindInfo.pushAmount > 0) {
				pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				pushCountView.setVisibility(View.VISIBLE);
				pushCountView.setText(String.valueOf(application.remindInfo.pushAmount));
				// The default of 0 gives a date that is not today, so the first run takes the
				// reset branch.
				Date oldDate = new Date(PreferenceUtils.getLong("push_list_today_time", 0L));
				Date nowDate = new Date();
				if (!TimeUtils.isSameDay(oldDate, nowDate)) {
					PreferenceUtils.putString("push_list_today_ids", "");
					pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
				} else {
					String todayIds = PreferenceUtils.getString("push_list_today_ids", "");
					if (StringUtils.isNotEmpty(todayIds)) {
						// The stored ids end with a comma, which is dropped before the split. For
						// example, "12,15," becomes "12,15", which gives 2 ids; a pushAmount of 3
						// then shows the tip and a pushAmount of 2 does not.
						String[] strs = todayIds.trim().substring(0, todayIds.length() - 1).split(",");
						int i = strs.length;
						if (application.remindInfo.pushAmount > i) {
							pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_tip, 0);
						} else {
							pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
					}
				}
			} else {
				pushCountView.setVisibility(View.GONE);
				pushTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Draws the logged-in layout from the app's user object, which must be non-null because its
	 * fields are read without a check. It is called from onResume, from the receiver, from the
	 * "login_success" payload and from UserHandler cases 1 and 2.
	 */
	private void showLoggedInState() {
		if (noLoginView != null) {
			noLoginView.setVisibility(View.GONE);
		}

		currentUser = VideoApplication.getUser();
		if (myHeaderView != null) {
			myHeaderView.getView().setVisibility(View.VISIBLE);
			myHeaderView.bindUser(currentUser);
		}

		// A null cache list counts as empty, so the cached-video row shows no count.
		List downloadVideos = DownVideoController.getCachedVideos();

		if (downloadVideos == null) {
			downloadVideos = new ArrayList();
		}

		// The follow, fan, topic and liked counts are narrowed with (int) casts, so a value above
		// Integer.MAX_VALUE would wrap.
		updateCounters((int) currentUser.event_cnt_follow, (int) currentUser.event_cnt_fans, (int) currentUser.followTopicCnt, (int) currentUser.likeChannelCnt,
				currentUser.playVideoCnt, downloadVideos.size());

		refreshDraftCount();
	}

	/**
	 * The order: reminder badges come from local remindInfo, then the phone tip, the login-state
	 * layout and a background user fetch. Next the recommendation slots are hidden, then drafts,
	 * the transfer row, row visibility, the push badge and, if logged in and online, a background
	 * reminder fetch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		updateRemindCounts();

		refreshPhoneBindTip();

		if (VideoApplication.isLoggedIn()) {
			showLoggedInState();
		} else {
			showLoggedOutState();
		}

		if (NetworkUtils.isNetworkAvailable(getActivity()))
			loadUserInBackground();

		shareCardLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		// onResume runs on the main thread, so the loaded user posted by the thread above cannot
		// be handled until this method returns; renderRecommendations therefore always runs after
		// this hiding.
		recommendLayouts[0].setVisibility(View.GONE);
		recommendLayouts[1].setVisibility(View.GONE);
		recommendLayouts[2].setVisibility(View.GONE);
		refreshDraftCount();
		refreshTransferVisibility();

		updateLayoutVisibility();
		refreshPushBadge();

		if (NetworkUtils.isNetworkAvailable(getActivity()) && VideoApplication.isLoggedIn()) {
			loadRemindInBackground();
		}

	}

	/**
	 * True only when logged in, online, with a loaded currentUser and at least 3 published videos;
	 * a media_cnt_total of 2 gives false.
	 */
	private boolean isEligibleForRecommend() {
		return VideoApplication.isLoggedIn() && NetworkUtils.isNetworkAvailable(getActivity()) && currentUser != null && (int) currentUser.media_cnt_total >= 3;
	}

	/**
	 * Builds logged-out counters from local data only: the follow list size from UserManager, the
	 * liked count from PreferenceHelper and play data from DataUsageHelper. Fans and topics are
	 * passed as 0. noLoginView and myHeaderView are used without null checks, so bindViews must
	 * have run first.
	 */
	private void showLoggedOutState() {

		noLoginView.setVisibility(View.VISIBLE);
		myHeaderView.getView().setVisibility(View.GONE);

		List<POUser> users = UserManager.getInstance().getFollowList();
		if (preferences == null) {
			preferences = new PreferenceHelper();
		}

		long userCount = preferences.getLikedCount("");

		long playVideoCnt = 0;
		if (getActivity() != null) {
			playVideoCnt = DataUsageHelper.getDataUsage(getActivity());
		}
		
		
	
		List downloadVideos = DownVideoController.getCachedVideos();
		if (downloadVideos == null) {
			downloadVideos = new ArrayList();
		}
		// A null or empty follow list shows 0; a list of 5 users shows "5" as the follow count.
		if ((users != null) && (users.size() != 0)) {
			updateCounters(users.size(), 0, 0, userCount, playVideoCnt,downloadVideos.size());
		} else {
			updateCounters(0, 0, 0, userCount, playVideoCnt,downloadVideos.size());
		}

		if (draftCountView != null) {
			draftCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * 未登录时刷新本地计数
	 */
	public void refreshLocalCounts() {

		if (VideoApplication.isLoggedIn()) {
			return;
		}

		List<POUser> users = UserManager.getInstance().getFollowList();
		if (preferences == null) {
			preferences = new PreferenceHelper();
		}

		long userCount = preferences.getLikedCount("");

		long playVideoCnt = 0;
		if (getActivity() != null) {
			playVideoCnt = DataUsageHelper.getDataUsage(getActivity());
		}
		
		List downloadVideos = DownVideoController.getCachedVideos();
		if (downloadVideos == null) {
			downloadVideos = new ArrayList();
		}
		if ((users != null) && (users.size() != 0)) {
			updateCounters(users.size(), 0, 0, userCount, playVideoCnt,downloadVideos.size());
		} else {
			updateCounters(0, 0, 0, userCount, playVideoCnt,downloadVideos.size());
		}
	}

	private void bindViews(View contentView) {
		noLoginView = contentView.findViewById(R.id.no_login_views);
		// noLoginView gets its listener and ripple here because its id is not in clickableViewIds.
		noLoginView.setOnClickListener(this);
		RippleEffect.apply(noLoginView);



		View headerView = contentView.findViewById(R.id.my_header);
		myHeaderView = new MyHeaderHolder(getActivity(), headerView);


		followCountView = (TextView) contentView.findViewById(R.id.follow_count);
		likeVideosCountView = (TextView) contentView.findViewById(R.id.likevideos_count);
		videoHistoryCountView = (TextView) contentView.findViewById(R.id.video_history_count);
		fansCountView = (TextView) contentView.findViewById(R.id.fans_count);
		topicCountView = (TextView) contentView.findViewById(R.id.topic_count);
		draftCountView = (TextView) contentView.findViewById(R.id.draft_count);
		rewardCountView = (TextView) contentView.findViewById(R.id.reward_count);
		freeVideosCountView= (TextView) contentView.findViewById(R.id.free_videos_count);
		
		historyCountView = (TextView)contentView.findViewById(R.id.video_history_count);
		
		settingNewVersionTips = (ImageView) contentView.findViewById(R.id.setting_newversion_tips);

		pushTextView = (TextView) contentView.findViewById(R.id.push_text);
		pushCountView = (TextView) contentView.findViewById(R.id.push_count);
		chatCountView = (TextView) contentView.findViewById(R.id.chat_count);
		userRewardIconNoLogin = contentView.findViewById(R.id.user_reward_icon_nologin);
		
		likeNumView = (TextView) contentView.findViewById(R.id.tv_like_num);
		commentNumView = (TextView) contentView.findViewById(R.id.tv_comment_num);
		atFollowNumView = (TextView) contentView.findViewById(R.id.tv_at_follow_num);
		newFriendNumView = (TextView) contentView.findViewById(R.id.tv_newfriend_num);
		myVideoCountView = (TextView) contentView.findViewById(R.id.my_video_tv);
		unLogInFollowCountView = (TextView) contentView.findViewById(R.id.un_log_in_follow_count);
	}

	/**
	 * Assigns the row fields and sets this fragment as their click listener. Any exception is
	 * logged through Logger2 and ends the block, so the fields and listeners after the failing
	 * lookup stay unset. onResume uses several of these fields, such as shareCardLayout and
	 * bangPhoneText, without null checks.
	 */
	public void bindClickListeners(View contentView) {
		try {
			/***
			 * 我的关注
			 */
			followLayout = contentView.findViewById(R.id.follow_layout);

			unLogInFollowLayout = contentView.findViewById(R.id.un_log_in_follow_layout);
			fansLayout = contentView.findViewById(R.id.fans_layout);
			/**
			 *我的私信
			 */
			chatLayout = contentView.findViewById(R.id.chat_layout);
			/**
			 *关注的话题 
			 */
			topicLayout = contentView.findViewById(R.id.topic_layout);
			/**
			 *草稿
			 * */
			draftLayout = contentView.findViewById(R.id.draft_layout);
			/**
			 * 设置
			 */
			settingLayout = contentView.findViewById(R.id.setting_layout);
			/**
			 * 钱包
			 */
			moneyLayout = contentView.findViewById(R.id.money_layout);
			miaopaiCoinLayout = contentView.findViewById(R.id.miaopai_coin_layout);
			userRewardIcon = contentView.findViewById(R.id.user_reward_icon);
			/**
			 *我的礼物
			 */
			rewardLayout = contentView.findViewById(R.id.reward_layout);
			
			/**
			 *拍点
			 */
			likeVideosLayout = contentView.findViewById(R.id.likevideos_layout);
			/**
			 *播放缓存视频
			 */
			freeVideosLayout = contentView.findViewById(R.id.free_videos_layout);
			/**
			 * 历史记录
			 */
			videoHistoryLayout = contentView.findViewById(R.id.video_history_layout);
			/**
			 *意见反馈
			 */
			feedbackLayout = contentView.findViewById(R.id.feedback_layout);
			/**
			 * push
			 * */
			pushLayout = contentView.findViewById(R.id.push_layout);
			/**
			 * 我的分享
			 */
			shareCardLayout = contentView.findViewById(R.id.share_card_layout);

			myVideoLayout = contentView.findViewById(R.id.my_video_ll);
			myPageLikeLayout = contentView.findViewById(R.id.my_page_like_rl);
			commentLayout = contentView.findViewById(R.id.rl_comment);
			atLayout = contentView.findViewById(R.id.rl_at);
			bangPhoneText = contentView.findViewById(R.id.my_page_bang_phone_tv);
			myVideoInfoLayout = contentView.findViewById(R.id.my_video_info_ll);
			likeCommentLayout = contentView.findViewById(R.id.like_comment_layout);
			likeAtView = contentView.findViewById(R.id.like_at_view);
			atChatLayout = contentView.findViewById(R.id.at_chat_layout);
			arrowLogin = (ImageView) contentView.findViewById(R.id.arrow_login);
			editIcon = (ImageView) contentView.findViewById(R.id.edit_icon);

			followLayout.setOnClickListener(this);
			/**
			 *我的关注（未登录状态）
			 */
			unLogInFollowLayout.setOnClickListener(this);
			fansLayout.setOnClickListener(this);
			chatLayout.setOnClickListener(this);
			topicLayout.setOnClickListener(this);
			draftLayout.setOnClickListener(this);
			settingLayout.setOnClickListener(this);
			moneyLayout.setOnClickListener(this);
			miaopaiCoinLayout.setOnClickListener(this);
			userRewardIcon.setOnClickListener(this);
			userRewardIconNoLogin.setOnClickListener(this);
			rewardLayout.setOnClickListener(this);
			likeVideosLayout.setOnClickListener(this);
			freeVideosLayout.setOnClickListener(this);
			videoHistoryLayout.setOnClickListener(this);
			feedbackLayout.setOnClickListener(this);
			pushLayout.setOnClickListener(this);
			myVideoLayout.setOnClickListener(this);
			myPageLikeLayout.setOnClickListener(this);
			commentLayout.setOnClickListener(this);
			atLayout.setOnClickListener(this);
			videoHistoryLayout.setOnClickListener(this);
			feedbackLayout.setOnClickListener(this);
			pushLayout.setOnClickListener(this);
			shareCardLayout.setOnClickListener(this);
			bangPhoneText.setOnClickListener(this);
		} catch (Exception e) {
			Logger2.error("" + e);
		}

	}

	/**
	 * Both flags default to false when remindInfo is null. Logged in, the icon flag controls the
	 * reward icon and the edit arrow, and the menu flag controls the coin row. Logged out, the
	 * icon flag controls the no-login icon and arrow, and the coin row is hidden.
	 */
	private void refreshRewardViews() {

		boolean showUserEncourageIcon = false;
		boolean showUserEncourageMenu = false;
		if (VideoApplication.createDirectories().remindInfo != null) {
			showUserEncourageIcon = VideoApplication.createDirectories().remindInfo.userEncourageIcon;
			showUserEncourageMenu = VideoApplication.createDirectories().remindInfo.userEncourageMenu;
		}
		
		if (VideoApplication.isLoggedIn()) {

			userRewardIcon.setVisibility(showUserEncourageIcon ? View.VISIBLE : View.GONE);
			miaopaiCoinLayout.setVisibility(showUserEncourageMenu ? View.VISIBLE : View.GONE);
			editIcon.setImageResource(showUserEncourageIcon ? R.drawable.icon_right_red_arrow_selector : R.drawable.edit_myinfo_selector);

		} else {
			userRewardIconNoLogin.setVisibility(showUserEncourageIcon ? View.VISIBLE : View.GONE);
			arrowLogin.setImageResource(showUserEncourageIcon ? R.drawable.icon_right_red_arrow_selector : R.drawable.edit_myinfo_selector);
			miaopaiCoinLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The tag stored on each slot is its index, which recommendClickListener reads back to pick
	 * the matching item from currentUser.listRecommend.
	 */
	private void initRecommendViews(View root) {

		recommendLayoutIds = new int[] { R.id.recommend_layout1, R.id.recommend_layout2, R.id.recommend_layout3 };
		recommendIconIds = new int[] { R.id.recommend_icon1, R.id.recommend_icon2, R.id.recommend_icon3 };
		recommendTextIds = new int[] { R.id.recommend_txt1, R.id.recommend_txt2, R.id.recommend_txt3 };

		recommendLayouts = new View[recommendLayoutIds.length];
		recommendIcons = new SimpleDraweeView[recommendIconIds.length];
		recommendTexts = new TextView[recommendTextIds.length];
		for (int index = 0; index < recommendLayoutIds.length; ++index) {
			recommendLayouts[index] = root.findViewById(recommendLayoutIds[index]);
			recommendLayouts[index].setOnClickListener(recommendClickListener);
			recommendLayouts[index].setTag(index);
			recommendIcons[index] = (SimpleDraweeView) root.findViewById(recommendIconIds[index]);
			recommendTexts[index] = (TextView) root.findViewById(recommendTextIds[index]);
		}
	}

	/**
	 * Converts the slot tag back to an index into currentUser.listRecommend; clicks do nothing
	 * while that list is null or empty.
	 */
	private View.OnClickListener recommendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag();

			if (currentUser != null && currentUser.listRecommend != null && currentUser.listRecommend.size() > 0) {
				POFeed feed = currentUser.listRecommend.get(position);
				handleRecommendClick(feed);
			}
		}
	};

	/**
	 * 打开草稿箱
	 * */
	public void openDrafts() {
		// Opens the drafts screen only when attached and logged in; otherwise the call does
		// nothing.
		if (getActivity() != null && isAdded() && VideoApplication.isLoggedIn()) {
			Intent intent = new Intent(getActivity(), DraftActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * 更新用戶的计数器
	 * 
	 * @param count
	 */
	public void updateCounters(int count, int fans, int topicCount, long likeVideosCount, long videoHistoryCount,int freeVideosCount) {
		if (followCountView == null || fansCountView == null || topicCountView == null || likeVideosCountView == null || videoHistoryCountView == null || myVideoCountView == null
				|| unLogInFollowCountView == null||freeVideosCountView==null) {
			return;
		}
		followCountView.setText(count > 0 ? StringUtils.getNumberFormat(count) : "0");
		fansCountView.setText(fans > 0 ? StringUtils.getNumberFormat(fans) : "0");
		myVideoCountView.setText(currentUser != null && (currentUser.media_cnt_total + currentUser.media_cnt_forward) > 0 ? StringUtils
				.getNumberFormat(currentUser.media_cnt_total + currentUser.media_cnt_forward) : "0");

		topicCountView.setText(topicCount > 0 ? StringUtils.getNumberFormat(topicCount) : "");
		likeVideosCountView.setText(likeVideosCount > 0 ? StringUtils.getNumberFormat(likeVideosCount) : "");
		videoHistoryCountView.setText(videoHistoryCount > 0 ? StringUtils.getNumberFormat(videoHistoryCount) : "");
		
		
		// The logged-out follow badge needs both a non-null currentUser and a positive count.
		if (currentUser != null && count > 0) {
			unLogInFollowCountView.setVisibility(View.VISIBLE);
			unLogInFollowCountView.setText("" + count);
		} else {
			unLogInFollowCountView.setVisibility(View.GONE);
		}
		
		if (freeVideosCount> 0) {
			freeVideosCountView.setVisibility(View.VISIBLE);
		} else {
			freeVideosCountView.setVisibility(View.GONE);
		}
		
		freeVideosCountView.setText(freeVideosCount > 0 ? StringUtils.getNumberFormat(freeVideosCount) : "");

	}

	/**
	 * 重新加载草稿箱数量
	 * */
	public void refreshDraftCount() {
		// The parent of the badge must be a RelativeLayout, because of the cast. Drafts with
		// status 2 are counted; 0 hides the badge, 100 shows "99+" and 42 shows the formatted
		// number.
		if (draftCountView != null) {
			((RelativeLayout) draftCountView.getParent()).setVisibility(View.VISIBLE);
			int draftCount = countDrafts(2);
			draftCountView.setVisibility(draftCount > 0 ? View.VISIBLE : View.GONE);
			draftCountView.setText(draftCount > 99 ? "99+" : StringUtils.getNumberFormat(draftCount));
		}
	}

	/**
	 * 更新已发视频数量
	 * */
	private void incrementMediaCount() {
		// With no currentUser the count stays 0 and 0 is shown. Otherwise, with a total of 4 and 2
		// forwards, the total becomes 5 and 7 is shown; VideoApplication.getUser() must be
		// non-null whenever currentUser is set.
		int mediaCount = 0;
		if (currentUser != null) {
			currentUser.media_cnt_total = (currentUser.media_cnt_total + 1);
			VideoApplication.getUser().media_cnt_total = currentUser.media_cnt_total;
			// The application's user object gets the same total. showLoggedInState reloads
			// currentUser from VideoApplication.getUser(), and this keeps the increment
			// from being lost.
			mediaCount = (int) currentUser.media_cnt_total + currentUser.media_cnt_forward;
		}

		if (myVideoCountView != null) {
			myVideoCountView.setText(StringUtils.getNumberFormat(mediaCount));
		}
	}

	/**
	 * 更新views的状态
	 * */
	private void updateLayoutVisibility() {
		// Login-only rows are shown when logged in and hidden when logged out, while the
		// logged-out follow row does the opposite; refreshRewardViews then aligns the reward views
		// with the same state.
		if (fansLayout != null) {
			fansLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}
		if (myVideoInfoLayout != null) {
			myVideoInfoLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}

		if (topicLayout != null) {
			topicLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}
		if (draftLayout != null) {
			draftLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}
		
		if (moneyLayout != null) {
			moneyLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}

		if (rewardLayout != null) {
			rewardLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}

		if (likeCommentLayout != null) {
			likeCommentLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}

		if (likeAtView != null) {
			likeAtView.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}

		if (atChatLayout != null) {
			atChatLayout.setVisibility(VideoApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
		}
		
		if(unLogInFollowLayout!=null){
			unLogInFollowLayout.setVisibility(VideoApplication.isLoggedIn() ? View.GONE : View.VISIBLE);
		}

		refreshRewardViews();
	}

	/**
	 * 計算出相應類型的草稿箱數量
	 */
	public int countDrafts(int state) {
		int count = 0;
		List<PODrafts> matched = DraftDao.queryByStatus(state);
		if (matched != null) {
			count = matched.size();
		}
		return count;
	}

	/**
	 * 修改系统设置——tips版本升级
	 */
	public void refreshNewVersionTip() {
		// Within this class it is called only from onViewCreated, so a change to
		// AppConfig.hasNewVersion is shown only once the view is recreated.
		if (AppConfig.hasNewVersion) {
			settingNewVersionTips.setVisibility(View.VISIBLE);
		} else {
			settingNewVersionTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches on the clicked view id. Rows that need a login cast the host to
	 * FragmentTabsActivity and call requestPermissionResult when logged out, so the host must be
	 * that activity. Badge rows clear their counts before opening their list, and most rows log a
	 * "MyItemClick" analytics event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
			case R.id.money_layout:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				} else {
					//钱包
					Intent intent = new Intent(getActivity(), RedEnvelopeActivity.class);
					startActivity(intent);
				}
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Money");
				break;
				
				
			case R.id.rl_at: {
				// atCount already includes forwards, so opening this list subtracts the @-count
				// and the forward count from the message total.
				clearRemindCount(3, atCount);
				Intent aitMeIntent = new Intent(getActivity(), MessageIndexActivity.class);
				aitMeIntent.putExtra("title", getString(R.string.message_at_lable));
				aitMeIntent.putExtra("type", "atme");
				startActivity(aitMeIntent);
				break;
			}
			case R.id.rl_comment: {
				clearRemindCount(2, commentCount);
				Intent commentIntent = new Intent(getActivity(), MessageIndexActivity.class);
				commentIntent.putExtra("title", getString(R.string.message_comment_lable));
				commentIntent.putExtra("type", "comment");
				startActivity(commentIntent);
				break;
			}

			case R.id.my_page_bang_phone_tv: {
				Intent intent = new Intent();
				intent.putExtra("type", 2);
				PhoneRegisterActivity.launch(getActivity(), intent);
				break;
			}
			case R.id.my_video_ll: {
				Intent intent = new Intent(getActivity(), MyPage.class);
				intent.putExtra("suid", VideoApplication.getSuid());
				intent.putExtra("fromTab", true);
				startActivity(intent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "PlayHistory");
				break;
			}
			case R.id.draft_layout:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				} else {
					Intent intent = new Intent(getActivity(), DraftActivity.class);
					startActivity(intent);
				}
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Draft");
				break;

			case R.id.reward_layout:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				} else {
					Analytics.onEvent(getActivity(), "Reward_mine_RewardItemClick");
					Intent intent = new Intent(getActivity(), RewardListForMeAvtivity.class);
					startActivity(intent);
				}
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Reward");
				break;
			// The break inside the login check skips the browser launch; this row logs no
			// analytics event.
			case R.id.miaopai_coin_layout: {
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
					break;
				}
				Intent intent = new Intent(getActivity(), InternalBrowserActivity.class);
				intent.putExtra("title", getString(R.string.miaopai_coin));
				intent.putExtra("url", ApiClient.getUrl(ApiClient.miaopaiCoinUrlKey));
				intent.putExtra("needShare", true);
				startActivity(intent);

				break;
			}

			case R.id.topic_layout:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				} else {
					Intent intent = new Intent(getActivity(), MyFollowedTopicActivity.class);
					startActivity(intent);
				}
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "FollowedTopic");
				break;
			case R.id.feedback_layout:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Feedback");
				break;
			case R.id.setting_layout:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Setting");
				break;
			case R.id.push_layout: {
				Intent intent = new Intent(getActivity(), PushActivity.class);
				startActivity(intent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Push");
				break;
			}
			case R.id.my_page_like_rl: {
				clearRemindCount(1, likeCount);
				Intent likeIntent = new Intent(getActivity(), MarkMessageActivity.class);
				likeIntent.putExtra("title", getString(R.string.message_like_lable));
				likeIntent.putExtra("type", "like");
				startActivity(likeIntent);
				break;
			}
			// Fans and follows open the same activity: position 1 selects the fans tab, and the
			// follow rows pass position 0.
			case R.id.fans_layout: {
				clearRemindCount(0, fansCount);
				Intent intent = new Intent(getActivity(), FollowFansActivity.class);
				intent.putExtra("suid", VideoApplication.getSuid());
				intent.putExtra("position", 1);
				intent.putExtra("title", getResources().getString(R.string.fans));
				startActivity(intent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Fans");
				break;
			}
				/**
				 * 拍点
				 */
			case R.id.likevideos_layout:
				startActivity(new Intent(getActivity(), LikedActivity.class));
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "LikedVideos");
				break;

				/**
				 * 历史记录
				 */
			case R.id.video_history_layout: {
				Intent intent = new Intent(getActivity(), PlayHistoryActivity.class);
				intent.putExtra("fromTab", true);
				startActivity(intent);
				break;
			}

			case R.id.share_card_layout: {
				Intent cardIntent = new Intent(getActivity(), MyQRCodeActivity.class);
				cardIntent.putExtra("user", VideoApplication.getUser());
				startActivity(cardIntent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "QRCode");
				break;
			}

			/**
			 * 我的私信
			 */
			case R.id.chat_layout:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				} else {
					Intent chatIntent = new Intent(getActivity(), PrivateMessageActivity.class);
					startActivity(chatIntent);
				}
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Chat");
				break;

			case R.id.free_videos_layout: {
				Intent intent = new Intent(getActivity(), CacheVideoActivity.class);
				intent.putExtra("cachevideo_flag", true);
				startActivity(intent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "CacheVideo");
				break;
			}
			/**
			 *我的关注 
			 */
			case R.id.follow_layout:
			case R.id.un_log_in_follow_layout: {
				Intent intent = new Intent(getActivity(), FollowFansActivity.class);
				intent.putExtra("suid", VideoApplication.getSuid());
				intent.putExtra("position", 0);
				intent.putExtra("title", getResources().getString(R.string.relation_follow));
				intent.putExtra("fromFragmentMy", true);
				startActivity(intent);
				Analytics.onEventParam(getActivity(), "MyItemClick", "clickType", "Follow");
				break;
			}

			// Does nothing when already logged in.
			case R.id.no_login_views:
				if (!VideoApplication.isLoggedIn()) {
					((FragmentTabsActivity) getActivity()).requestPermissionResult();
				}
				break;

			// Both reward icons open the same reward URL in the in-app browser.
			case R.id.user_reward_icon_nologin:
			case R.id.user_reward_icon: {
				Intent intent = new Intent(getActivity(), InternalBrowserActivity.class);
				intent.putExtra("url", ApiClient.getUrl(ApiClient.rewardUrlKey));
				intent.putExtra("needShare", true);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The page as the vine user page's tabs (vine FragmentMyTabs) open it, with whose page
	 * (suid, nick) and which tab; from the vine copy.
	 */
	public static FragmentMy instantiation(boolean showUploader, int position, String suid, String nick) {
		FragmentMy f = new FragmentMy();
		Bundle args = new Bundle();
		args.putString("suid", suid);
		args.putString("nick", nick);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}

	/** A new icon (110) or cover (111) was uploaded on the vine page: the user is read again. */
	public void onUploadSuccessed(int resultCode, String results) {
		loadUserInBackground();
	}

	/**
	 * Each call starts a new thread that loads the user with the current token. A null result
	 * sends nothing. Otherwise playVideoCnt is filled if the fragment is still attached, and the
	 * user is posted as message 0 when the token is non-empty and as message 1 when it is empty.
	 */
	public void loadUserInBackground() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				POUser userModel = ChannelApi2.getUserInfo(VideoApplication.getToken());

				if (userModel != null) {
					if (getActivity() != null) {
						userModel.playVideoCnt = DataUsageHelper.getDataUsage(getActivity());
					}

					if (userModel != null) {
						Message message = new Message();
						message.obj = userModel;
						message.what = StringUtils.isNotEmpty(VideoApplication.getToken()) ? 0 : 1;
						// The handler field is read at send time, so a result that arrives after
						// onDestroyView set it to null is dropped.
						if (userHandler != null) {
							userHandler.sendMessage(message);
						}

					} else {
						if (userHandler != null) {
							userHandler.sendEmptyMessage(2);
						}

					}
				}
			}
		}).start();
	}

	/**
	 * 获取消息提醒
	 */
	private void loadRemindInBackground() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					/*** 配置接口参数 */
					HashMap<String, String> params = new HashMap<String, String>();
					/*** 获取用户token */
					params.put("token", VideoApplication.isLoggedIn() ? VideoApplication.getUser().token : "");
					/*** 设定请求url */
					String url = ApiClient.getBaseUrl() + "v4_remind.json";
					/*** 初始化信息获取Json请求类 */
					String requestString = ApiClient.request(url, params);
					JSONObject jsonObject;

					if (StringUtils.isNotEmpty(requestString)) {
						jsonObject = new JSONObject(requestString);

						/*** 获取listen_interval参数 */
						if (jsonObject.has("listen_interval")) {
							int listenInterval = jsonObject.optInt("listen_interval");
							// optInt gives 0 for a missing or non-numeric value, and only positive
							// intervals are stored, so 0 and negative values leave the old
							// interval in place.
							if (application != null && application.remindInfo != null && listenInterval > 0) {
								application.remindInfo.listenInterval = listenInterval;

							}
						}
						if (application != null && application.remindInfo != null) {
							if (jsonObject.has("userEncourageIcon")) {
								application.remindInfo.userEncourageIcon = jsonObject.optBoolean("userEncourageIcon");
							}

							if (jsonObject.has("userEncourageMenu")) {
								application.remindInfo.userEncourageMenu = jsonObject.optBoolean("userEncourageMenu");

								Message msg = Message.obtain();
								msg.what = 4;

								if (userHandler != null) {
									userHandler.sendMessage(msg);
								}
							}
						}
						/*** 获取提醒消息 */
						if (jsonObject.has("unread_msg_cnt")) {
							int cnt = jsonObject.optInt("unread_msg_cnt");
							if (application != null && application.remindInfo != null) {
								application.remindInfo.unreadMsgCnt = cnt;
								// The tabs activity is told to refresh its badge only while this
								// fragment is attached, because getActivity() would otherwise be
								// null.
								if (isAdded()) {
									getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
								}
							}

							Message msg = Message.obtain();
							msg.what = 3;
							msg.obj = cnt;
							if (userHandler != null) {
								userHandler.sendMessage(msg);
							}
						}

					}
				} catch (JSONException e) {
					return;
				}
			}
		}).start();
	}

	/**
	 * Hides all three slots, then shows one slot per item up to the smaller of the list size and
	 * 3: a list of 5 fills slots 0 to 2 and a list of 1 fills slot 0 only. An item with no image
	 * falls back to the app icon resource.
	 */
	private void renderRecommendations(POUser userModel) {
		recommendLayouts[0].setVisibility(View.GONE);
		recommendLayouts[1].setVisibility(View.GONE);
		recommendLayouts[2].setVisibility(View.GONE);
		if (userModel != null && userModel.listRecommend != null && userModel.listRecommend.size() > 0) {
			for (int index = 0; index < userModel.listRecommend.size() && index < recommendLayouts.length; ++index) {
				POFeed feed = userModel.listRecommend.get(index);

				recommendLayouts[index].setVisibility(View.VISIBLE);
				recommendLayouts[index].setOnClickListener(recommendClickListener);
				recommendLayouts[index].setTag(index);

				Uri iconUri = StringUtils.isNotEmpty(feed.img) ? Uri.parse(feed.img) : ImageLoader.getResourceUri(R.drawable.app_icon);

				ImageLoader.display(recommendIcons[index], iconUri);

				recommendTexts[index].setText(StringUtils.isNotEmpty(feed.title) ? feed.title : "");
			}
		}

	}

	/**
	 * Chooses a target from feed.type: out_url, topic, user, category, in_url, channel or forward,
	 * sub_topic and sina_ad. An empty type returns before analytics, and a type that matches
	 * nothing, or lacks its required field, does nothing.
	 */
	private void handleRecommendClick(POFeed feed) {
		if (!isAdded() || getActivity() == null || feed == null) {
			return;
		}

		Intent intent = new Intent();

		String url = "";
		if (feed != null && StringUtils.isEmpty(feed.type))
			return;
		if (StringUtils.isNotEmpty(feed.title)) {
			Analytics.onEventParam(getActivity(), "MyItemClick", "RecommendType", "Recommend:" + feed.title);
		}

		if (feed.type.equals("out_url")) {
			// Launch out url
			url = feed.url;

			if (StringUtils.isNotEmpty(url) && url.startsWith("http://")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {

				}
			}
		} else if (feed.type.equals("topic") && feed.topic != null) {
			// A collection opens TopicCollectionActivity named from topic.topic, while a single
			// topic goes through openTopicPage, which uses topic.title.
			if (feed.topic.isCollection) {
				// 合集
				Analytics.logTopicCollectionOpen(getActivity());
				intent.putExtra("stpId", feed.topic.stpid);
				intent.putExtra("stpName", feed.topic.topic);
				intent.putExtra("fromPage", "MyTabs");
				intent.setClass(getActivity(), TopicCollectionActivity.class);
				getActivity().startActivity(intent);
			} else {
				openTopicPage(feed);
			}

		} else if (feed.type.equals("user") && feed.user != null) {

			intent.putExtra("suid", feed.user.suid);
			intent.setClass(getActivity(), MyPage.class);

			startActivity(intent);
		} else if (feed.type.equals("category") && feed.categoryId > 0) {
			// 分类

			intent.putExtra(FindCategoryActivity.categoryIdExtra, feed.categoryId);
			intent.setClass(getActivity(), CategoryActivity.class);

			startActivity(intent);
		} else if (feed.type.equals("in_url") && StringUtils.isNotEmpty(feed.url)) {
			// app内部网页
			intent.putExtra("url", feed.url);

			intent.putExtra("needRefresh", true);
			intent.setClass(getActivity(), InternalBrowserActivity.class);
			startActivity(intent);
		} else if (feed.type.equals("channel") || feed.type.equals("forward")) {
			// 视频
			openVideoDetail(feed);
		} else if (feed.type.equals("sub_topic")) {
			openTopicPage(feed);
		} else if (feed.type.equals("sina_ad") && feed.sinaAd != null) {
			// The ad URL is passed through ActionRouter.buildUrl before SimpleWebView opens it
			// with a bottom bar.
			intent.putExtra("url", ActionRouter.buildUrl(feed.sinaAd.url));
			intent.putExtra("hasBottomBar", true);
			intent.setClass(getActivity(), SimpleWebView.class);
			startActivity(intent);
		}
	}

	/**
	 * Launches the video detail only when the feed carries a channel, passing false as the launch
	 * flag.
	 */
	protected void openVideoDetail(POFeed feed) {
		if (feed != null && feed.channel != null)
			VideoDetailActivity1.launch(getActivity(), feed.channel, false);
	}

	/**
	 * Opens TopicActivity3 for the feed's topic, with "MyTabs" as the source page; a null feed or
	 * topic does nothing.
	 */
	private void openTopicPage(POFeed feed) {

		if (feed == null || feed.topic == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("stpId", feed.topic.stpid);
		intent.putExtra("stpName", feed.topic.title);
		intent.putExtra("fromPage", "MyTabs");
		intent.setClass(getActivity(), TopicActivity3.class);
		startActivity(intent);
	}

	/**
	 * Created lazily by showLoggedOutState and refreshLocalCounts and then shared between them.
	 */
	private PreferenceHelper preferences;

	/**
	 * Reverses the registrations in onCreateView and onViewCreated. The receiver is unregistered
	 * after super.onDestroyView, and getActivity() must still be non-null at that point.
	 */
	@Override
	public void onDestroyView() {


		if (userHandler != null) {
			userHandler = null;
		}

		// 注销观察者
		HomeObservable.getInstance().deleteObserver(this);

		super.onDestroyView();
		// 注销广播接收者
		getActivity().getApplicationContext().unregisterReceiver(receiver);

	}

	/** 已登录用户处理 */
	class UserHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null)
				return;

			switch (msg.what) {
			/*** 登陆成功用户 */
				case 0:
					// Replaces currentUser with the freshly loaded user before the header,
					// counters, drafts and recommendations are drawn from it.
					currentUser = (POUser) msg.obj;
					// The app's user (the QR card's, showLoggedInState's) gets the loaded media counts, as incrementMediaCount does.
					VideoApplication.getUser().media_cnt_total = currentUser.media_cnt_total;
					VideoApplication.getUser().media_cnt_forward = currentUser.media_cnt_forward;
					noLoginView.setVisibility(View.GONE);
					myHeaderView.getView().setVisibility(View.VISIBLE);
					myHeaderView.bindUser(currentUser);
					List downloadVideos = DownVideoController.getCachedVideos();
					if (downloadVideos == null) {
						downloadVideos = new ArrayList();
					}
					
					updateCounters((int) currentUser.event_cnt_follow, (int) currentUser.event_cnt_fans, (int) currentUser.followTopicCnt, currentUser.likeChannelCnt,
							currentUser.playVideoCnt,downloadVideos.size());

					refreshDraftCount();
					renderRecommendations(currentUser);
					if (currentUser != null && currentUser.listPoChannel != null && currentUser.listPoChannel.size() > 0) {
						channels = currentUser.listPoChannel;
					}
				
					if (isEligibleForRecommend()) {
					}

					break;
				/*** 登陆失败用户 */
				case 1:
					if (VideoApplication.isLoggedIn()) {
						showLoggedInState();
					} else {

						showLoggedOutState();
					}
					currentUser = (POUser) msg.obj;
					renderRecommendations(currentUser);
					break;
				case 2:
					if (VideoApplication.isLoggedIn()) {
						showLoggedInState();
					} else {

						showLoggedOutState();
					}
					recommendLayouts[0].setVisibility(View.GONE);
					recommendLayouts[1].setVisibility(View.GONE);
					recommendLayouts[2].setVisibility(View.GONE);

					break;
				case 3:
					// t is the unread private-message count and l is the system-message count. For
					// example, 95 plus 10 shows "99+", 3 plus 0 shows "3", and a total of 0 hides
					// the badge.
					int t = (Integer) msg.obj;
					int l = 0;
					if (application != null && application.remindInfo != null) {
						Remind remind = application.remindInfo;
						if (remind != null) {
							if(remind.sysMessage!=null){
								l = remind.sysMessage.cnt;
							}
						}
					}
					if (t + l > 0) {
						chatCountView.setText((t + l) > 99 ? "99+" : "" + (l + t));
						chatCountView.setVisibility(View.VISIBLE);
					} else {
						chatCountView.setVisibility(View.GONE);
					}
					break;

				case 4:
					// Runs after loadRemindInBackground has stored the new encourage flags, so the
					// icons reflect them.
					refreshRewardViews();
					break;
			}

		}
	}

	// 修改通知广播接收器

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the logged-in layout whenever the user-update action is broadcast, which
			// requires the app's user to be non-null at that moment.
			if (intent.getAction().equals("com.yixia.ui.my.android.USER_ACTION_UPDATE")) {
				showLoggedInState();
			}
		}
	}

	/**
	 * Copies the counts from remindInfo into the fields; remind.like, comment, atMessage, fans and
	 * forward must all be non-null. The @-badge shows @-mentions plus forwards, so 3 plus 2 shows
	 * 5, and each badge shows "99+" above 99. With a null remindInfo the fields keep their old
	 * values.
	 */
	public void updateRemindCounts() {
		if (application != null && application.remindInfo != null) {
			Remind remind = application.remindInfo;
			likeCount = remind != null ? remind.like.cnt : 0;
			commentCount = remind != null ? remind.comment.cnt : 0;
			atCount = remind != null ? remind.atMessage.cnt : 0;
			fansCount = remind != null ? remind.fans.cnt : 0;
			forwardCount = remind != null ? remind.forward.cnt : 0;
			atCount = atCount + forwardCount;
			if (likeNumView != null && commentNumView != null && atFollowNumView != null && newFriendNumView != null) {
				if (likeCount > 0) {
					likeNumView.setVisibility(View.VISIBLE);
					likeNumView.setText(likeCount > 99 ? "99+" : "" + likeCount);
				} else {
					likeNumView.setVisibility(View.GONE);
				}

				if (commentCount > 0) {
					commentNumView.setVisibility(View.VISIBLE);
					commentNumView.setText(commentCount > 99 ? "99+" : "" + commentCount);
				} else {
					commentNumView.setVisibility(View.GONE);
				}

				if (atCount > 0) {
					atFollowNumView.setVisibility(View.VISIBLE);
					atFollowNumView.setText(atCount > 99 ? "99+" : "" + atCount);
				} else {
					atFollowNumView.setVisibility(View.GONE);
				}

				if (fansCount > 0) {
					newFriendNumView.setVisibility(View.VISIBLE);
					newFriendNumView.setText(fansCount > 99 ? "99+" : "" + fansCount);
				} else {
					newFriendNumView.setVisibility(View.GONE);
				}
			} else {
				if (likeNumView != null && likeNumView.getVisibility() == View.VISIBLE) {
					likeNumView.setVisibility(View.GONE);
				}
				if (commentNumView != null && commentNumView.getVisibility() == View.VISIBLE) {
					commentNumView.setVisibility(View.GONE);
				}

				if (atFollowNumView != null && atFollowNumView.getVisibility() == View.VISIBLE) {
					atFollowNumView.setVisibility(View.GONE);
				}

				if (atFollowNumView != null && atFollowNumView.getVisibility() == View.VISIBLE) {
					atFollowNumView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The bind-phone tip shows only for a logged-in user whose phone is empty;
	 * VideoApplication.getUser() must be non-null whenever the user is logged in.
	 */
	private void refreshPhoneBindTip() {
		if (VideoApplication.isLoggedIn()) {
			if (StringUtils.isEmpty(VideoApplication.getUser().phone)) {
				bangPhoneText.setVisibility(View.VISIBLE);
			} else {
				bangPhoneText.setVisibility(View.GONE);
			}
		} else {
			bangPhoneText.setVisibility(View.GONE);
		}
	}

	/***
	 * type: 0:fans;1:like;2:comment;3:at
	 */
	private void clearRemindCount(int type, int cnt) {
		if (application != null && application.remindInfo != null && cnt > 0) {
			Remind remind = application.remindInfo;
			remind.messageCnt = remind.messageCnt - cnt;
			getActivity().sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));

			application.clearMessageNotification();

			switch (type) {
				case 0:
					if (newFriendNumView != null && newFriendNumView.getVisibility() == View.VISIBLE) {
						newFriendNumView.setVisibility(View.GONE);
					}
					fansCount = 0;
					remind.fans.cnt = fansCount;
					break;
				case 1:
					if (likeNumView != null && likeNumView.getVisibility() == View.VISIBLE) {
						likeNumView.setVisibility(View.GONE);
					}
					likeCount = 0;
					remind.like.cnt = likeCount;
					break;
				case 2:
					if (commentNumView != null && commentNumView.getVisibility() == View.VISIBLE) {
						commentNumView.setVisibility(View.GONE);
					}
					commentCount = 0;
					remind.comment.cnt = commentCount;
					break;
				case 3:
					if (atFollowNumView != null && atFollowNumView.getVisibility() == View.VISIBLE) {
						atFollowNumView.setVisibility(View.GONE);
					}
					atCount = 0;
					remind.atMessage.cnt = atCount;
					break;
			}
		} else {
			switch (type) {
				case 0:
					newFriendNumView.setVisibility(View.GONE);
					break;
				case 1:
					likeNumView.setVisibility(View.GONE);
					break;
				case 2:
					commentNumView.setVisibility(View.GONE);
					break;
				case 3:
					atFollowNumView.setVisibility(View.GONE);
					break;
			}

		}
	}

}
