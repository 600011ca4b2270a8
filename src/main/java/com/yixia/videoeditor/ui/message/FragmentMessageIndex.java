package com.yixia.videoeditor.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.DataManager;
import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.message.ui.MessageIndexActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ViewHolderUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 消息首页Fragment
 */
public class FragmentMessageIndex extends FragmentPagePull<POAds> implements
		OnClickListener, EventListener {

	private int selectedIndex = 0;
	private TextView likeNumView, commentNumView, atFollowNumView,
			newFriendNumView, notificationNumView;
	private int likeCount, commentCount, atCount, notificationCount,
			fansCount, forwardCount;
	private RelativeLayout listLayout;
	private POAds currentAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_index, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setOnClickListener(this);
		titleText.setText(R.string.message_title);

		listLayout = (RelativeLayout) view.findViewById(R.id.list_layout);
		addHeaderView2(view);
		getActivity()
				.registerReceiver(
						messageReceiver,
						new IntentFilter(
								getString(R.string.notification_yixia_fragment_tabs_activity)));
		refreshBadges();

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils2.showNetworkError();
		} else {
			refresh();
		}
	}

	/**
	 * 刷新消息数字角标
	 */
	public void refreshBadges() {
		if (application != null && application.remindInfo != null) {
			Remind remind = application.remindInfo;
			likeCount = remind != null ? remind.like.cnt : 0;
			commentCount = remind != null ? remind.comment.cnt : 0;
			atCount = remind != null ? remind.atMessage.cnt : 0;
			// 通知消息包括系统消息和微博好友加入消息
			int sysNotificationCount = remind != null ? remind.sysMessage != null ? remind.sysMessage.cnt
					: 0
					: 0;
			int friendCount = remind != null ? remind.weiboFriend != null ? remind.weiboFriend.cnt
					: 0
					: 0;
			notificationCount = sysNotificationCount + friendCount;
			fansCount = remind != null ? remind.fans.cnt : 0;
			forwardCount = remind != null ? remind.forward.cnt : 0; 
			atCount = atCount + forwardCount;

			if (likeNumView != null && commentNumView != null
					&& atFollowNumView != null && notificationNumView != null
					&& newFriendNumView != null) {

				if (likeCount > 0) {
					likeNumView.setVisibility(View.VISIBLE);
					likeNumView
							.setText(likeCount > 99 ? "99+" : "" + likeCount);
					adjustBadgePadding(likeNumView);
				} else {
					likeNumView.setVisibility(View.GONE);
				}

				if (commentCount > 0) {
					commentNumView.setVisibility(View.VISIBLE);
					commentNumView.setText(commentCount > 99 ? "99+"
							: "" + commentCount);
					adjustBadgePadding(commentNumView);
				} else {
					commentNumView.setVisibility(View.GONE);
				}

				if (atCount > 0) {
					atFollowNumView.setVisibility(View.VISIBLE);
					atFollowNumView
							.setText(atCount > 99 ? "99+" : "" + atCount);
					adjustBadgePadding(atFollowNumView);
				} else {
					atFollowNumView.setVisibility(View.GONE);
				}

				if (notificationCount > 0) {
					notificationNumView.setVisibility(View.VISIBLE);
					notificationNumView.setText(notificationCount > 99 ? "99+"
							: "" + notificationCount);
					adjustBadgePadding(notificationNumView);
				} else {
					notificationNumView.setVisibility(View.GONE);
				}

				if (fansCount > 0) {
					newFriendNumView.setVisibility(View.VISIBLE);
					newFriendNumView.setText(fansCount > 99 ? "99+"
							: "" + fansCount);
					adjustBadgePadding(newFriendNumView);
				} else {
					newFriendNumView.setVisibility(View.GONE);
				}
			} else {

				if (newFriendNumView != null
						&& newFriendNumView.getVisibility() == View.VISIBLE) {
					newFriendNumView.setVisibility(View.GONE);
				}
				if (likeNumView != null
						&& likeNumView.getVisibility() == View.VISIBLE) {
					likeNumView.setVisibility(View.GONE);
				}
				if (commentNumView != null
						&& commentNumView.getVisibility() == View.VISIBLE) {
					commentNumView.setVisibility(View.GONE);
				}
				if (atFollowNumView != null
						&& atFollowNumView.getVisibility() == View.VISIBLE) {
					atFollowNumView.setVisibility(View.GONE);
				}
				if (notificationNumView != null
						&& notificationNumView.getVisibility() == View.VISIBLE) {
					notificationNumView.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * 消耗一定数量的消息
	 * 
	 * @param type
	 *            消息消耗的类型
	 * @param count
	 *            消耗的数量
	 */
	private void consumeCount(int type, int count) {
		if (application != null && application.remindInfo != null && count > 0) {
			Remind remind = application.remindInfo;
			remind.messageCnt -= count;
			// 通知更改角标
			getActivity().sendBroadcast(
					new Intent(getString(
							R.string.notification_yixia_fragment_tabs_activity)));
			// 清掉通知栏的消息提醒
			application.clearMessageNotification();
			switch (type) {
			case 0:
				if (newFriendNumView != null
						&& newFriendNumView.getVisibility() == View.VISIBLE) {
					newFriendNumView.setVisibility(View.GONE);
				}
				fansCount = 0;
				remind.fans.cnt = 0;
				break;
			case 1:
				if (likeNumView != null
						&& likeNumView.getVisibility() == View.VISIBLE) {
					likeNumView.setVisibility(View.GONE);
				}
				likeCount = 0;
				remind.like.cnt = 0;
				break;
			case 2:
				if (commentNumView != null
						&& commentNumView.getVisibility() == View.VISIBLE) {
					commentNumView.setVisibility(View.GONE);
				}
				commentCount = 0;
				remind.comment.cnt = 0;
				break;
			case 3:
				if (atFollowNumView != null
						&& atFollowNumView.getVisibility() == View.VISIBLE) {
					atFollowNumView.setVisibility(View.GONE);
				}
				atCount = 0;
				remind.atMessage.cnt = 0;
				forwardCount = 0;
				remind.forward.cnt = 0;
				break;
			case 4:
				if (notificationNumView != null
						&& notificationNumView.getVisibility() == View.VISIBLE) {
					notificationNumView.setVisibility(View.GONE);
				}
				notificationCount = 0;
				if (remind.sysMessage != null) {
					remind.sysMessage.cnt = 0;
				}
				if (remind.weiboFriend != null) {
					remind.weiboFriend.cnt = 0;
				}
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
			case 4:
				notificationNumView.setVisibility(View.GONE);
				break;
			}
		}

	}

	@Override
	protected void onPreLoad() {
		super.onPreLoad();
		refreshBadges();
	}

	/**
	 * 添加消息分类入口header
	 */
	private void addHeaderView2(View view) {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.message_header, null);
		likeNumView = (TextView) headerView.findViewById(R.id.tv_like_num);
		commentNumView = (TextView) headerView
				.findViewById(R.id.tv_comment_num);
		atFollowNumView = (TextView) headerView
				.findViewById(R.id.tv_at_follow_num);
		notificationNumView = (TextView) headerView
				.findViewById(R.id.tv_notification_num);
		newFriendNumView = (TextView) headerView
				.findViewById(R.id.tv_newfriend_num);

		headerView.findViewById(R.id.rl_like).setOnClickListener(this);
		headerView.findViewById(R.id.rl_comment).setOnClickListener(this);
		headerView.findViewById(R.id.rl_at).setOnClickListener(this);
		headerView.findViewById(R.id.rl_notification).setOnClickListener(this);
		headerView.findViewById(R.id.rl_newfriend).setOnClickListener(this);
		((PullRefreshAndLoadMoreListView) listView).addHeaderView(headerView);
	}

	@Override
	protected void onItemClicked(AdapterView<?> adapterView, View view,
			int position, long id) {

	}

	@Override
	protected void onDataLoaded(List<POAds> items, String data) {
		super.onDataLoaded(items, data);
		if (isAdded()) {

		}
	}

	/**
	 * 调整角标内间距
	 */
	private void adjustBadgePadding(TextView textView) {
		String stringText = textView.getText().toString().trim();
		int Count = stringText.length();
		if (stringText != null) {
			if (Count > 0 && Count == 1) {
				textView.setTextSize(12);
				textView.setPadding(DensityUtils.dp2px(getActivity(), 5),
						DensityUtils.dp2px(getActivity(), 2),
						DensityUtils.dp2px(getActivity(), 5),
						DensityUtils.dp2px(getActivity(), 2));
			} else if (Count > 1 && Count <= 2) {
				textView.setTextSize(12);
				textView.setPadding(DensityUtils.dp2px(getActivity(), 4),
						DensityUtils.dp2px(getActivity(), 3),
						DensityUtils.dp2px(getActivity(), 4),
						DensityUtils.dp2px(getActivity(), 3));
			} else {
				textView.setTextSize(12);
				textView.setPadding(DensityUtils.dp2px(getActivity(), 3),
						DensityUtils.dp2px(getActivity(), 4),
						DensityUtils.dp2px(getActivity(), 3),
						DensityUtils.dp2px(getActivity(), 4));
			}
		}
	}

	@Override
	protected boolean hasMorePages() {
		return true;
	}

	@Override
	protected void onPostLoad() {
		super.onPostLoad();
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		currentAd = getItem(position);
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.message_ads_item, null);
		}
		SimpleDraweeView img = (SimpleDraweeView) ViewHolderUtils.get(view,
				R.id.img_ads);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(VideoApplication.getContext());
		params.height = (ScreenUtils.getScreenWidth(VideoApplication.getContext()) * 77) / 355;
		params.bottomMargin = DensityUtils.dp2px(getActivity(), 6);
		params.topMargin = DensityUtils.dp2px(getActivity(), 29);

		img.setOnClickListener(this);
		img.setTag(R.id.img_ads, currentAd);
		if (currentAd.isShowMessageAd
				&& StringUtils.isNotEmpty(currentAd.pic)) {
			img.setVisibility(View.VISIBLE);
			img.setImageURI(ImageUrlUtils.getUri(currentAd.pic));
		} else {
			img.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	protected List<POAds> loadPage(int page, int pageSize) throws Exception {
		FriendRecords<POAds> records = DataManager.getMessageAds();
		return records != null ? records.items : new ArrayList<POAds>(0);
	}

	@Override
	public void onEvent(int event, int from, Object object, String msg) {
		switch (event) {
		case 1:
			notifyDataChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			if (data.equals("login_success")) {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastUtils2.showNetworkError();
				} else {
					refresh();
				}
				listLayout.setVisibility(View.VISIBLE);
			} else if (data.equals("logout_succss")) {
				listLayout.setVisibility(View.GONE);
			} else if (data.equals(6)) {
				refreshBadges();
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent(getActivity(), MessageIndexActivity.class);
		switch (v.getId()) {
		case R.id.titleLeft:
			goBack();
			break;
		case R.id.img_ads:
			currentAd = (POAds) v.getTag(R.id.img_ads);
			handleUrlMessage();
			ClickStats.onEvent(getActivity(), "img_ads");
			break;
		case R.id.rl_like:
			consumeCount(1, likeCount);
			intent.putExtra("title",
					getString(R.string.message_like_lable));
			intent.putExtra("type", "like");
			startActivity(intent);
			ClickStats.onEvent(getActivity(), "like");
			break;
		case R.id.rl_comment:
			consumeCount(2, commentCount);
			intent.putExtra("title",
					getString(R.string.message_comment_lable));
			intent.putExtra("type", "comment");
			startActivity(intent);
			ClickStats.onEvent(getActivity(), "comment");
			break;
		case R.id.rl_at:
			consumeCount(3, atCount);
			intent.putExtra("title", getString(R.string.message_at_lable));
			intent.putExtra("type", "atme");
			startActivity(intent);
			ClickStats.onEvent(getActivity(), "atme");
			break;
		case R.id.rl_notification:
			consumeCount(4, notificationCount);
			intent.putExtra("title",
					getString(R.string.message_notification_lable));
			intent.putExtra("type", "msg");
			startActivity(intent);
			ClickStats.onEvent(getActivity(), "msg");
			break;
		case R.id.rl_newfriend:
			consumeCount(0, fansCount);
			intent.putExtra("title",
					getString(R.string.message_newfriend_lable));
			intent.putExtra("type", "follow");
			startActivity(intent);
			ClickStats.onEvent(getActivity(), "follow");
			break;
		case R.id.login:
			((FragmentTabsActivity) getActivity()).showLogin();
			break;
		default:
			break;
		}
	}

	private void handleUrlMessage() {
		if (currentAd == null && !isAdded() && getActivity() == null) {
			return;
		}
		Intent intent = new Intent();
		if (currentAd == null || !StringUtils.isEmpty(currentAd.urlMessageType)) {

			if (currentAd.urlMessageType.equals("out_url")) {
				if (currentAd.urlMessageData.startsWith("http://")) {
					Intent web = new Intent(Intent.ACTION_VIEW, Uri
							.parse(currentAd.urlMessageData));
					startActivity(web);
				}
			} else if (currentAd.urlMessageType.equals("stpid")) {
				intent.putExtra("stpId", currentAd.urlMessageData);
				intent.setClass(getActivity(), TopicActivity.class);
				intent.putExtra("referPageId", pageId);
				startActivity(intent);
			} else if (currentAd.urlMessageType.equals("suid")) {
				intent.putExtra("suid", currentAd.urlMessageData);
				intent.setClass(getActivity(), MyPage.class);
				startActivity(intent);
			} else if (currentAd.urlMessageType.equals("category")) {
				intent.putExtra("stpId", currentAd.urlMessageData);
				intent.setClass(getActivity(), TopicActivity.class);
				intent.putExtra("referPageId", pageId);
				startActivity(intent);
			} else if (currentAd.urlMessageType.equals("scid")) {
				intent.putExtra("scid", currentAd.urlMessageData);
				intent.setClass(getActivity(), VideoDetailActivity1.class);
				startActivity(intent);
			} else if (!currentAd.urlMessageType.equals("none") ) {
				if(currentAd.urlMessageType.equals("in_url")){
					intent.putExtra("url", currentAd.urlMessageData);
					intent.putExtra("needRefresh", true);	//需要刷新
					intent.setClass(getActivity(), InternalBrowserActivity.class);
					startActivity(intent);
				}

			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (messageReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(messageReceiver);
		}
	}

	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() == null || getActivity().isFinishing()
					|| !isAdded() ) {
				return;
			}
			if (intent.getAction().equals(
					getString(R.string.notification_yixia_fragment_tabs_activity))) {
				refreshBadges();
			}
		}
	};

}
