/*
 * Shows one topic's page. The activity builds a TopicFragment from its intent extras. The fragment
 * loads the topic header and a waterfall list of videos through TopicApi, switching between a
 * newest list (listType 2) and a hot list (listType 0), each cached separately. After a refreshed
 * load, onLoadComplete hands the returned POFindTopic to the TopicHeader adapter, sets the follow
 * button and slides in the bottom menu for following, recording and sharing. Follow, unfollow and
 * recommend requests run as ThreadTask background tasks, and praise changes arrive as sticky
 * EventBus events between onStart and onStop.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.PraiseEBEntity;
import prefs.AppPreferences;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.home.IntentLauncher;
import com.yixia.videoeditor.ui.home.ChannelViewHolder;
import com.yixia.videoeditor.ui.home.PraiseNotifier;
import com.yixia.videoeditor.ui.home.RecordChooserDialog;
import com.yixia.videoeditor.ui.home.WaterFallListFragment;
import com.yixia.videoeditor.ui.home.videolist.VideoListActivity;
import com.yixia.videoeditor.recorder.xkx.VideoRecorderActivityX;
import com.yixia.videoeditor.ui.stat.AdActionHelper;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.HostGuidePopup;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallListView;
import com.yixia.videoeditor.ui.view.waterfall.WaterFallRefreshListView;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts a single TopicFragment. It also offers a status bar height helper that falls back to a
 * reflected system dimension.
 */
public class TopicActivity extends SingleFragmentActivity {
	/**
	 * Static, so newInstance overwrites it on every call and it refers to the fragment built most
	 * recently by any TopicActivity.
	 */
	static TopicFragment currentFragment;

	@Override
	protected Fragment createFragment() {
		// With a null intent the arguments fall back to empty strings, fromPage -1 and referPageId
		// 0. Otherwise missing int extras get the same -1 and 0 defaults, and a missing string
		// extra is passed on as null.
		return getIntent() != null ? newInstance(getIntent().getStringExtra("stpId"),
				getIntent().getStringExtra("stpName"),getIntent().getIntExtra("fromPage", -1)
				,getIntent().getIntExtra("referPageId", 0))
				: newInstance("", "",-1,0);
	}

	/**
	 * Packs the four values under the same keys that onViewCreated reads back, and records the new
	 * fragment in currentFragment.
	 */
	public static TopicFragment newInstance(String stpId, String stpName,int fromPage,int referPageId) {
		currentFragment = new TopicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stpId", stpId);
		bundle.putString("stpName", stpName);
		bundle.putInt("fromPage", fromPage);
		bundle.putInt("referPageId", referPageId);
		currentFragment.setArguments(bundle);
		return currentFragment;
	}

	/**
	 * Topic page built on the shared waterfall list. loadList fetches rows, onBindItem adds
	 * recommendation controls, and the scroll and pull callbacks drive the title bar and the
	 * bottom menu.
	 */
	public static final class TopicFragment extends WaterFallListFragment implements View.OnClickListener,
			PLA_AbsListView.OnScrollListener, WaterFallRefreshListView.OnDirectionListener {

		/**
		 * Topic id passed in. loadList replaces it with the server's stpid when one comes back,
		 * and the follow and recommend tasks read it when they run.
		 */
		private String stpId;
		private String stpName;

		private ImageView titleLeftView;
		private ImageView titleLeftIcon;
		private ImageView titleRightView;
		private ImageView titleRightIcon;
		private View topicMenu;
		private TextView followTopicView;
		private TextView goRecordView;
		private TextView shareTopicView;
		private RelativeLayout goRecordLayout;
		private RelativeLayout followTopicLayout;
		private View titleLine;
		/**
		 * Topic header data from the latest refreshed load. Most click paths null-check it before
		 * use.
		 */
		private POFindTopic findTopic;
		private TopicHeader adapter;
		private CommonDialog followDialog;
		private CommonDialog recommendDialog;

		/**
		 * Two tab buttons tagged with their index. In onClick, tag 0 shows the newest list and tag
		 * 1 the hot list.
		 */
		private RadioButton[] tabButtons;

		public PagerTabNestRadioGroup tabRadioGroup;
		public View titleLine2;
		public View titleEndLine2;

		private int displayWidth;
		private int barHeight;
		private int[] tabButtonIds;

		/**
		 * Per-tab caches. Switching tabs copies a non-empty cache into dataList instead of
		 * reloading; only an empty cache starts a request.
		 */
		private List<POChannel> hotChannels = new ArrayList<POChannel>();
		private List<POChannel> newChannels = new ArrayList<POChannel>();

		private IntentLauncher xkxJumper;

		private boolean  autoPlay;
		/**
		 * Regenerated on each onStart. onPraiseEvent ignores events whose eventId equals it.
		 */
		private String eventUuid;

		private CommonDialog recordDialog;

		/**
		 * Position of the row whose channel matches the topic's recommended channel, or -1.
		 * onBindItem rewrites it as rows bind, so it reflects the last row bound.
		 */
		private int recommendedIndex = -1;

		/**
		 * Reads the row position that onBindItem stored as the button tag. Clicking the row
		 * already recommended does nothing; any other row becomes pending and is confirmed through
		 * a dialog.
		 */
		private View.OnClickListener recommendClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (position != recommendedIndex) {
					pendingRecommendIndex = position;
					showRecommendDialog();
				}
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated without a parent, so the layout root's parameters are not resolved against
			// the container.
			return LayoutInflater.from(getActivity()).inflate(R.layout.topic, null);
		}

		private View loadingView;
		private int fromPage = -1;

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);
			titleLine2 = v.findViewById(R.id.title_line2);
			titleEndLine2 = v.findViewById(R.id.title_endline2);
			tabRadioGroup = (PagerTabNestRadioGroup) v.findViewById(R.id.tab2);
			tabRadioGroup.setLineColor(getResources().getColor(R.color.yellow));
			tabRadioGroup.setPaddingBottom(0);
			// Each button's tag i is the index that onClick passes to checkTab and adapter.setTab.
			tabButtonIds = new int[] {R.id.radio_button2,R.id.radio_button3};
			tabButtons = new RadioButton[tabButtonIds.length];
			for (int i = 0; i < tabButtonIds.length; i++) {
				tabButtons[i] = (RadioButton) v.findViewById(tabButtonIds[i]);
				tabButtons[i].setOnClickListener(this);
				tabButtons[i].setTag(i);
			}
			// The indicator line is as wide as the hot tab label, measured with the first button's
			// paint.
			float linewidth = tabButtons[0].getPaint().measureText(getString(R.string.location_tab_hot));
			tabRadioGroup.setLineWidth((int) linewidth);
			xkxJumper = new IntentLauncher(getActivity());
			getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
			displayWidth = ScreenUtils.getScreenWidth(getActivity());
			AdActionHelper.onTopicPageShow(getActivity());
			listView.setOnScrollListener(this);
			listView.setOnDirectionListener(this);
			// The header gets refreshListener so it can ask the fragment to redraw the list
			// through notifyDataChanged.
			adapter = new TopicHeader(activity, listView,refreshListener);
			adapter.setFragment(this);
			stpId = getArguments().getString("stpId");
			stpName = getArguments().getString("stpName");
			fromPage =  getArguments().getInt("fromPage", -1);
			referPageId = getArguments().getInt("referPageId", 0);
			noDataView.setOnClickListener(this);
			titleLayout.setOnClickListener(this);
			titleLine = v.findViewById(R.id.title_line);
			titleLeftView = (ImageView) v.findViewById(R.id.titleLeft);
			titleLeftIcon = (ImageView) v.findViewById(R.id.titleLeft_icon);
			titleRightIcon =  (ImageView) v.findViewById(R.id.titleRight_icon);
			titleRightView = (ImageView) v.findViewById(R.id.titleRight);
			titleRightView.setVisibility(View.VISIBLE);
			titleLeftView.setOnClickListener(this);
			titleRightView.setVisibility(View.VISIBLE);
			titleLeftView.setVisibility(View.VISIBLE);
			titleLeftView.setImageResource(R.drawable.title_left_selector);
			titleLeftIcon.setImageResource(R.drawable.topic_title_left_selector);
			titleRightView.setImageResource(R.drawable.reward_forward_selector);
			titleRightIcon.setImageResource(R.drawable.topic_title_right_selector);
			titleRightView.setOnClickListener(this);
			titleRightIcon.setOnClickListener(this);
			titleLeftIcon.setOnClickListener(this);
			// Shows an empty title when no name was passed.
			titleText.setText(StringUtils.isNotEmpty(stpName) ? stpName : "");
			initViews(v);
			// The menu starts hidden. It slides in after the first refreshed load or on a
			// pull-down.
			hideTopicMenu();
			autoPlay = PreferenceUtils.isWifiAutoPlay();
			// Loads only when a network is available, otherwise shows the no-network notice.
			// initData runs in both cases.
			if (getActivity()!=null&&NetworkUtils.isNetworkAvailable(getActivity())) {
				loadData();
			} else {
				NetworkErrorHandler.showNoNetwork();
			}
			barHeight = DeviceUtils.getNoStatusBarHeight(getActivity());
			initData(10, referPageId);
		}

		private void initViews(View view) {
			topicMenu = view.findViewById(R.id.topic_menu);
			followTopicView = (TextView) view.findViewById(R.id.follow_topic);
			followTopicLayout = (RelativeLayout) view.findViewById(R.id.follow_topic_layout);
			goRecordView = (TextView) view.findViewById(R.id.go_record);
			goRecordLayout = (RelativeLayout) view.findViewById(R.id.go_record_layout);
			shareTopicView = (TextView) view.findViewById(R.id.share_topic);
			followTopicView.setOnClickListener(this);
			followTopicLayout.setOnClickListener(this);
			goRecordLayout.setOnClickListener(this);
			shareTopicView.setOnClickListener(this);
		}
		
		/**
		 * A null argument keeps the previous topic.
		 */
		private void setTopic(POFindTopic findTopic) {
			if (findTopic != null) {
				this.findTopic = findTopic;
			}
		}

		@Override
		protected void onItemClick(POChannel channel, int position) {
			// Opens the video list with the channels that getChannelsFrom returns for the clicked
			// position, and this page's id as the referrer.
			Intent intent = new Intent(getActivity(), VideoListActivity.class);
			intent.putExtra("list", (Serializable) getChannelsFrom(position));
			intent.putExtra("referPageId", pageId);
			startActivity(intent);
		}

		@Override
		public void onStart() {
			super.onStart();
			// A new id for each start; praise events carrying it are skipped.
			eventUuid = UUID.randomUUID().toString();
			// Registered only while started, so events arrive between onStart and onStop. Because
			// the subscriber is sticky, the last posted event is delivered on registration.
			EventBus.getDefault().register(this);
		}

		@Override
		public void onStop() {
			EventBus.getDefault().unregister(this);
			super.onStop();
		}

		@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
		public void onPraiseEvent(PraiseEBEntity event){
			try {
				if (event == null || StringUtils.isEmpty(event.scid)) {
					return;
				}
				POChannel ch = findChannel(event.scid);
				if(null != ch && StringUtils.isNotEmpty(ch.scid)) {
					// Checked after the lookup, so a detached fragment neither notifies nor
					// redraws.
					if (getActivity() == null || !this.isAdded()) {
						return;
					}

					PraiseNotifier.notifyChanged();
					boolean likeSelfChanged = false;
					boolean likeCountChanged = false;
					if(StringUtils.isNotEmpty(event.eventId)) {
						if(!event.eventId.equals(eventUuid) && (ch.selfmark != event.selfmark || ch.like_count != event.like_count)) {
							likeSelfChanged = true;
							likeCountChanged = true;

							ch.selfmark = event.selfmark;
							ch.like_count = event.like_count;
						}
					}
					if(likeSelfChanged || likeCountChanged) {
						notifyDataChanged();
					}
				}
			}catch (Exception e){
				Logger.error(e.getMessage() + "");
			}
		}

		/**
		 * Linear scan of dataList that returns the first channel with an equal scid, or null for
		 * an empty id or a missing list.
		 */
		private POChannel findChannel(String scid) {
			if (dataList == null || StringUtils.isEmpty(scid)) {
				return null;
			}
			for (POChannel ch : dataList) {
				if (scid.equals(ch.scid)) {
					return ch;
				}
			}
			return null;
		}

		private int pendingRecommendIndex = 0;
		/**
		 * Starts at 2, the newest list; showHotList switches it to 0.
		 */
		private int listType = 2;

		@Override
		protected List<POChannel> loadList(int refresh, int cursor) throws Exception {
			try {
				TopicResult response = TopicApi.getTopic(getActivity(),stpId, stpName, listType, null, page);
				// Adopts the server's topic id only when the whole response chain is non-null and
				// the id is non-empty.
				if (response != null && response.topic != null && response.topic.topic != null && StringUtils.isNotEmpty(response.topic.topic.stpid)) {
					this.stpId = response.topic.topic.stpid;
				}
				// Any listType other than 0 or 2 falls through to return null.
				switch (listType) {
				case 0:
					if (isRefresh && response != null) {
						findTopic = response.topic;
						hotChannels.clear();
					}
					if (response != null && response.result.size() > 0) {
						hotChannels.addAll(response.result);
					}
					return response.result;
				case 2:
					if (isRefresh) {
						findTopic = response.topic;
						newChannels.clear();
					}
					if (response != null && response.result.size() > 0) {
						newChannels.addAll(response.result);
					}
					return response.result;
				}
			} catch (TopicNotExistException ex) {
				errorCode = ex.getMessage() + "";
			} catch (Exception ex) {
				throw new Exception(ex.getMessage());
			}
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}

		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			// Only the wifi auto-play notification refreshes autoPlay.
			if(data != null && data.equals("notify_wifi_auto_play")) {
				autoPlay = PreferenceUtils.isWifiAutoPlay();
			}
		}

		@Override
		protected void onLoadComplete(List<POChannel> data, String nick) {
			if (!isAdded() || getActivity() == null) {
				return;
			}
			// isFollowed is inverted first because toggleFollow inverts it again. A server value
			// of 1 becomes 0, then toggleFollow sets it back to 1 while drawing the followed
			// state.
			if (isRefresh && null != findTopic) {
				listView.setOnScrollListener(this);
				setTopic(findTopic);
				adapter.setTopic(findTopic);
				findTopic.isFollowed = (findTopic.isFollowed == 0 ? 1 : 0);
				showHostDialog();
				toggleFollow();
				showTopicMenu();
			}
			// The base handler runs before the 403 check, so the list is updated even when the
			// activity is then finished.
			super.onLoadComplete(data, nick);
			if (StringUtils.isNotEmpty(errorCode) && errorCode.equals("403")) {
				ToastUtils.show(R.string.topic_not_exist);
				finishActivity();
			}
		}

		@Override
		protected void onLoadFinished(List<POChannel> data) {
			super.onLoadFinished(data);
			hideLoading();
			if (data == null && findTopic == null && page == 1) {
				listView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else if (findTopic != null){
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}

		/**
		 * Inflates the loading view once and reuses it. It is added as a list header on every
		 * call, which is why showHotList removes it before adding it again.
		 */
		private void showLoading() {
			if (loadingView == null) {
				loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.include_loading, null);
				loadingView.setVisibility(View.VISIBLE);
				PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(PLA_AbsListView.LayoutParams.WRAP_CONTENT, PLA_AbsListView.LayoutParams.WRAP_CONTENT);
				lp.height = ScreenUtils.getScreenHeight((Context) getActivity());
				lp.width = ScreenUtils.getScreenHeight((Context) getActivity());
				loadingView.setLayoutParams(lp);
			}
			listView.addHeaderView(loadingView);
		}

		private void hideLoading() {
			if (loadingView != null) {
				listView.removeHeaderView(loadingView);
			}
		}

		/**
		 * Requires login, then joins by findTopic.joinType. 0 opens the record chooser, 1 starts
		 * the recorder with the topic text and an optional music theme, 2 stores the topic text
		 * and launches a view intent through xkxJumper, and 3 opens joinInfo.url through
		 * ActionRouter. Any other value does nothing.
		 */
		private void jumpToRecord() {
			if(!LoginGuard.checkLogin(getActivity())){
				return;
			}
			Intent intent = new Intent();
			switch (findTopic.joinType) {
			case 0:
				if (findTopic != null && findTopic.topic != null) {
					if (StringUtils.isNotEmpty(findTopic.topic.topic)) {
						intent.putExtra("topic", findTopic.topic.topic);
						intent.putExtra("isFromTopic", true);
					}
				}
				RecordChooserDialog.newInstance(intent).show(getFragmentManager(), null);
				break;
			case 1:
				intent.setClass(getActivity(), VideoRecorderActivityX.class);
				if (findTopic != null && findTopic.topic != null) {
					if (StringUtils.isNotEmpty(findTopic.topic.topic)) {
						intent.putExtra("topic", findTopic.topic.topic);
					}
				}
				// The theme fields are set only from the non-empty music values of joinInfo; a
				// missing joinInfo sends no theme extra.
				if (findTopic.joinInfo != null) {
					POThemeSingle theme = new POThemeSingle();
					if (StringUtils.isNotEmpty(findTopic.joinInfo.musicSthid)) {
						theme.sthid = findTopic.joinInfo.musicSthid;
					}
					if (StringUtils.isNotEmpty(findTopic.joinInfo.musicId)) {
						theme.themeFolder = findTopic.joinInfo.musicId;
						theme.themeName = findTopic.joinInfo.musicId;
					}
					if (StringUtils.isNotEmpty(findTopic.joinInfo.musicUrl)) {
						theme.themeDownloadUrl = findTopic.joinInfo.musicUrl;
					}
					theme.type = 16;
					intent.putExtra("extra_media_object_po_theme", theme);
				}
				startActivity(intent);
				break;
			case 2:
				if (findTopic != null && findTopic.topic != null && StringUtils.isNotEmpty(findTopic.topic.topic)) {
					// Stored under preJumpXKXtopic in the record preferences. An empty string is
					// written when there is no topic text, so an earlier value is replaced.
					PreferenceUtils.putString(getActivity(), "record", "preJumpXKXtopic", findTopic.topic.topic);
				} else {
					PreferenceUtils.putString(getActivity(), "record", "preJumpXKXtopic", "");
				}
				Intent xkxIntent = new Intent(Intent.ACTION_VIEW);
				// With an event id the URI uses showType=2 and carries the id, otherwise
				// showType=0. If joinInfo is null, the intent is launched with no data.
				if (findTopic.joinInfo != null) {
					String eventId = findTopic.joinInfo.eventId;
					if (StringUtils.isNotEmpty(eventId)) {
						xkxIntent.setData(Uri.parse("xkx://public/start?type=7&showType=2&from=miaopai&eventID=" + eventId));
					}else {
						xkxIntent.setData(Uri.parse("xkx://public/start?type=7&showType=0&from=miaopai"));
					}
				}
				xkxJumper.launch(xkxIntent);
				break;
			case 3:
				if (findTopic.joinInfo != null && StringUtils.isNotEmpty(findTopic.joinInfo.url)) {
					Uri uri = Uri.parse(findTopic.joinInfo.url);
					ActionRouter.open(getActivity(), uri);
				}
				break;
			}
		}

		
		/**
		 * Switches to the hot tab. A filled cache is shown at once. With an empty cache the list
		 * is cleared, the full-screen loading header is shown and a load for listType 0 starts if
		 * a network is available.
		 */
		private void showHotList() {
			listType = 0;
			if (hotChannels.size() > 0) {
				dataList.clear();
				dataList.addAll(hotChannels);
				notifyDataChanged();
			} else {
				dataList.clear();
				notifyDataChanged();
				hideLoading();
				showLoading();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					loadData();
				} else {
					NetworkErrorHandler.showNoNetwork();
				}
			}
		}
		/**
		 * Switches to the newest tab. Unlike showHotList, an empty cache keeps the current rows
		 * and only shows the pull-refresh indicator while loading.
		 */
		private void showNewList() {
			listType = 2;
			if (newChannels.size() > 0) {
				dataList.clear();
				dataList.addAll(newChannels);
				notifyDataChanged();
			} else {
				listView.showRefreshing();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					loadData();
				} else {
					NetworkErrorHandler.showNoNetwork();
				}
			}
		}
		/**
		 * index comes from a button tag, so it is 0 or 1 and fits tabButtons.
		 */
		public void checkTab(int index) {
			if (tabButtons!=null && null != tabButtons[index]) {
				tabButtons[index].setChecked(true);
				tabRadioGroup.setSelectedTab(index);
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radio_button0:
			case R.id.radio_button2:
				checkTab((Integer) v.getTag());
				showNewList();
				if (adapter != null) {
					adapter.setTab((Integer)v.getTag());
				}
				break;
			case R.id.nodata:
				// Retrying from the empty view shows the progress view and hides the empty view
				// before loading.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					progressView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
					loadData();
				} else {
					NetworkErrorHandler.showNoNetwork();
				}
				break;
			case R.id.radio_button1:
			case R.id.radio_button3:
				checkTab((Integer) v.getTag());
				showHotList();
				if (adapter != null) {
					adapter.setTab((Integer)v.getTag());
				}
				break;
			case R.id.titleLeft:
			case R.id.titleLeft_icon:
				finishActivity();
				break;
			case R.id.titleRight:
			case R.id.titleRight_icon:
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					FeedUtils feedUtils = new FeedUtils(getActivity());
					// Needs a network and a topic with a stpid. The share picture is
					// channel.getPic() only when the channel has a non-empty pic_base, otherwise
					// an empty string. Only this title-bar share also records share stats.
					if (feedUtils != null && findTopic != null && findTopic.topic != null && StringUtils.isNotEmpty(findTopic.topic.stpid)) {
						feedUtils.showTopicShareMenuDialog(VideoApplication.getToken(), findTopic.topic, findTopic.channel != null && StringUtils.isNotEmpty(findTopic.channel.pic_base) ? (StringUtils.isNotEmpty(findTopic.channel.getPic()) ? findTopic.channel.getPic() : "") : "", null);
						feedUtils.statShare(pageSource, pageId, referPageId, findTopic.topic.stpid,7);
					}
				} else {
					NetworkErrorHandler.showNoNetwork();
				}
				break;
			case R.id.follow_topic_layout:
			case R.id.follow_topic:
				if (LoginGuard.checkLogin(getActivity())) {
					// Falls back to the topic's own stpid when none was passed in.
					stpId = StringUtils.isNotEmpty(stpId)? stpId:(findTopic != null && findTopic.topic != null ? findTopic.topic.stpid : "");
					if (StringUtils.isNotEmpty(stpId)) {
						// Follow is applied at once: the request runs in the background while the
						// button and the user's followTopicCnt update without waiting for the
						// response.
						if (findTopic.isFollowed == 0) {// 仅未关注时请求关注接口
							new FollowTask().execute("post");
							toggleFollow();
							VideoApplication.getUser().followTopicCnt++;
						} else {// 已经关注显示是否取消关注对话框
							showUnfollowDialog();
						}
					}
				}
				break;
			case R.id.go_record:
		    case R.id.go_record_layout:
		    	AdActionHelper.onGoRecordClick(getActivity());
		    	if(LoginGuard.checkLogin(getActivity())) {
		    		// showRecordDialog returns true only when it has just shown the first-time
		    		// dialog, whose confirm button calls jumpToRecord itself.
		    		if(!showRecordDialog()) {
		    			jumpToRecord();
		    		}
		    	}
		    	break;
		    case R.id.share_topic:
		    	// The menu share needs login and records no stats.
		    	if(LoginGuard.checkLogin(getActivity())) {
		    		FeedUtils feedUtils = new FeedUtils(getActivity());
					if (feedUtils != null && findTopic != null && findTopic.topic != null && StringUtils.isNotEmpty(findTopic.topic.stpid)) {
						feedUtils.showTopicShareMenuDialog(VideoApplication.getToken(), findTopic.topic, findTopic.channel != null && StringUtils.isNotEmpty(findTopic.channel.pic_base) ? (StringUtils.isNotEmpty(findTopic.channel.getPic()) ? findTopic.channel.getPic() : "") : "", null);
					}
		    	}
		    	break;
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 102 && resultCode == 101 && data != null) {
				if (adapter != null) {
					String content = data.getStringExtra("content");
					adapter.setContent(content);
					if (null != findTopic && null != findTopic.topic) {
						findTopic.topic.content = data.getStringExtra("content");
					}
				}
			} else if (requestCode == 401 && resultCode == 301 && data != null) {
				Bundle bundle = data.getExtras();
				ArrayList recommendTopicList = (ArrayList) bundle.getSerializable("list");
				findTopic.recommendTopicList.clear();
				findTopic.recommendTopicList.addAll(recommendTopicList);
				adapter.updateRecommendTopics(findTopic);
			}
		}
		
		/**
		 * Flips isFollowed and redraws the label, the selected state and the background to match.
		 * findTopic must be non-null.
		 */
		private void toggleFollow() {
			if (findTopic.isFollowed == 0) {
				findTopic.isFollowed = 1;
				followTopicView.setText(R.string.relation_have_followed);
				followTopicView.setSelected(true);
				followTopicView.setBackgroundColor(getResources()
						.getColor(R.color.color_d2d2d2_trans_95));
			} else {
				followTopicView.setSelected(false);
				findTopic.isFollowed = 0;
				followTopicView.setBackgroundResource(R.drawable.topic_toolbar_button_bg_color);
				followTopicView.setText(R.string.follow_topic);
			}
		}

		private void showUnfollowDialog() {
			// Built once and reused on later unfollow clicks.
			if (followDialog == null) {
				followDialog = new CommonDialog.AlertDialogBuilder(getActivity())
						.setMessage(R.string.confirm_cancel_follow_topic)
						.setLeftButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								})
						.setRightButton(R.string.dialog_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 请求取消关注接口
										new FollowTask().execute("delete");
										// Mirrors the follow path: the count drops and the button
										// flips without waiting for the delete request.
										VideoApplication.getUser().followTopicCnt--;
										toggleFollow();
										dialog.cancel();
									}
								}).create();
			}
			followDialog.show();
		}

		@Override
		public void onScrollStateChanged(PLA_AbsListView absListView, int scrollState) {
		}

		@Override
		public void onScroll(PLA_AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Each scroll callback lets the header restyle the title bar views, whatever the
			// positions.
			adapter.updateTitleBar(titleLayout,titleText, titleLine,titleLeftView,titleRightView, titleLeftIcon, titleRightIcon);
		}
		private void showTopicMenu() {
			// Animates only on an actual change, so repeated pull-downs do not replay the
			// slide-in.
			if (topicMenu.getVisibility() != View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_in);
				topicMenu.setAnimation(animation);
				topicMenu.setVisibility(View.VISIBLE);
			}
		}

		private void hideTopicMenu() {
			// Likewise slides out only when the menu is not already gone.
			if (topicMenu.getVisibility() != View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_bottom_out);
				topicMenu.setAnimation(animation);
				topicMenu.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPullDown() {
			showTopicMenu();
		}

		@Override
		public void onPullUp() {
			hideTopicMenu();
		}

		@Override
		public void onDestroy() {
			// Dismisses the dialogs still held and clears the header's recommendation data.
			super.onDestroy();
			if (followDialog != null) {
				followDialog.dismiss();
				followDialog = null;
			}
			if (recommendDialog != null) {
				recommendDialog.dismiss();
				recommendDialog = null;
			}
			if (null != adapter) {
				adapter.clearRecommend();
			}
			if(null != hostDialog)
				hostDialog.dismiss();
		}
		
		/**
		 * True only when both scids are non-empty and equal.
		 */
		private boolean isCurrentChannel(String scid) {
			if (findTopic!=null && findTopic.channel!=null && StringUtils.isNotEmpty(findTopic.channel.scid))
				if (StringUtils.isNotEmpty(scid))
					return scid.equals(findTopic.channel.scid);
			return false;
		}
		
		@Override
		protected void onBindItem(int position, int viewType, ChannelViewHolder holder) {
			super.onBindItem(position, viewType, holder);
			if (adapter.isHost()) {
				if (isCurrentChannel(getItem(position).scid)) {// 当前栏目是该条热门视频
					recommendedIndex = position;
					holder.recommendLayout.setSelected(true);
					holder.recommendText.setText(R.string.recommend_suc);
					holder.recommendText.setTextColor(getResources().getColor(R.color.color_FF7B4D));
					holder.recommendBadge.setImageResource(R.drawable.topic_item_recommend);
				}else {
					recommendedIndex = -1;
					holder.recommendLayout.setSelected(false);
					holder.recommendText.setText(R.string.recommend);
					holder.recommendText.setTextColor(getResources().getColor(R.color.color_919191));
					holder.recommendBadge.setImageResource(0);
				}
				holder.recommendButton.setVisibility(View.VISIBLE);
				holder.recommendButton.setTag(position);
				holder.recommendButton.setOnClickListener(recommendClickListener);
			}else {
				holder.recommendBadge.setVisibility(isCurrentChannel(getItem(position).scid) ? View.VISIBLE : View.GONE);
				holder.recommendButton.setVisibility(View.GONE);
				if (position == 0) {
					holder.recommendBadge.setImageResource(R.drawable.topic_item_recommend);
				}else {
					holder.recommendBadge.setImageResource(0);
				}
			}
		}

		private void showRecommendDialog() {
			// Built once. Confirm copies the pending position into recommendedIndex, clears old
			// data and sends the channel at that position, with a negative index mapped to 0.
			if (recommendDialog == null) {
				recommendDialog = new CommonDialog.AlertDialogBuilder(getActivity())
						.setTitle(R.string.hint)
						.setMessage(R.string.confirm_recommend_video)
						.setLeftButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								})
						.setRightButton(R.string.dialog_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										recommendedIndex = pendingRecommendIndex;
										//清除旧的数据
										adapter.clearRecommend();
										//更新
										POChannel channel = getItem(recommendedIndex < 0? 0 : recommendedIndex);
										new RecommendTask().execute(channel);
										dialog.cancel();
									}
								}).create();
			}
			recommendDialog.show();
		}

		/**
		 * Keeps the channel it sent so onPostExecute can mark it. The returned code is not
		 * inspected: the header is cleared, the channel set, the list redrawn and scrolled to the
		 * first row 200 pixels from the top.
		 */
		class RecommendTask extends ThreadTask<POChannel, Void, Integer> {
			private POChannel recommendChannel;

			@Override
			protected Integer doInBackground(POChannel... params) {
				recommendChannel = params[0];
				return TopicApi.recommendVideo(stpId, "", params[0].scid, "", "");
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				//清除旧的数据
				adapter.clearRecommend();
				// The channel sent with the request is used, because onBindItem rewrites
				// recommendedIndex while binding rows.
				POChannel channel = recommendChannel;
				adapter.setRecommendChannel(channel);
				notifyDataChanged();
				listView.setSelectionFromTop(0, 200);
			}
		}

		/**
		 * params[0] is the "post" or "delete" passed by the follow and unfollow paths; stpId is
		 * read when the task runs.
		 */
		class FollowTask extends ThreadTask<String, Void, Void> {
			@Override
			protected Void doInBackground(String... params) {
				TopicApi.followTopic(params[0],stpId);
				return null;
			}
		}

		/**
		 * Given to the header so it can trigger a list redraw.
		 */
		private RefreshListener refreshListener = new RefreshListener() {
			@Override
			public void refresh() {
				notifyDataChanged();
			}
		};

		public interface RefreshListener {
			public void refresh();
		}

		private HostGuidePopup hostDialog;

		/**
		 * Shown once per installation, and only to the topic's host. The preference flag is set
		 * before the popup appears, anchored at titleLine.
		 */
		private void showHostDialog() {
			if (!AppPreferences.getInstance().getBoolean("topic_show_first_host_dialog", false) && adapter.isHost()) {
				AppPreferences.getInstance().putBoolean("topic_show_first_host_dialog", true);
				if (hostDialog == null) {
					hostDialog = new HostGuidePopup(getActivity());
				}
				hostDialog.showAt(titleLine);
			}
		}
		/**
		 * 显示参加话题的提示对话框
		 * @return false(不显示对话框) 或true(显示对话框)
		 * */
		private boolean showRecordDialog() {
			// Shown at most once. The preference is set before the dialog appears, and every later
			// call returns false, so the caller goes straight to jumpToRecord.
			boolean shown = true;
			boolean flag = AppPreferences.getInstance().getBoolean("topic_first_reocord_dialog", false);
			if (recordDialog == null && !flag) {
				AppPreferences.getInstance().putBoolean("topic_first_reocord_dialog", true);
				recordDialog = new CommonDialog.AlertDialogBuilder(getActivity())
						.setMessage(R.string.first_join_topic_record)
						.setLeftButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								})
						.setRightButton(R.string.record_preview_unlock_task1_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										jumpToRecord();
										dialog.dismiss();
									}
								}).create();
			recordDialog.show();
			} else {
				shown = false;
			}
			return shown;
		}
	}
	//获取通知栏高度
	public int getStatusBarHeight(){ 
	      // Uses the top of the window's visible frame. When that is 0, it reads the
	      // status_bar_height resource id by reflection from the internal dimen class and converts
	      // it to pixels. Any failure is printed and 0 is returned.
	      Rect rect = new Rect();
	      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	      int height = rect.top;
	      if (height == 0) {
	    	  try { 
	    	      Class<?> c = Class.forName("com.android.internal.R$dimen"); 
	    	      Object dimen = c.newInstance(); 
	    	      Field field = c.getField("status_bar_height"); 
	    	      // The field value is a resource id, turned into an int through toString and
	    	      // parseInt.
	    	      int x = Integer.parseInt(field.get(dimen).toString()); 
	    	      height = getResources().getDimensionPixelSize(x);
	    	  } catch (ClassNotFoundException e) {
	    		  e.printStackTrace();
	    	  } catch (IllegalAccessException e) {
	    		  e.printStackTrace();
	    	  } catch (Fragment.InstantiationException e) {
	    		  e.printStackTrace();
	    	  } catch (NumberFormatException e) {
	    		  e.printStackTrace();
	    	  } catch (IllegalArgumentException e) {
	    		  e.printStackTrace();
	    	  } catch (SecurityException e) {
	    		  e.printStackTrace();
	    	  }catch (Exception e) {
	    		  e.printStackTrace();
	    	  } 
	      }
	      return height;
	}
}
