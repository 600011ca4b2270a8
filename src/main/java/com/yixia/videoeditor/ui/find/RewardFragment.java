/*
 * Shows rewards in a discovery tab list. loadPage fetches one page of rewards through RewardApi.
 * onDataLoaded then turns paging off, puts back a single "more" footer, and switches between the
 * empty view and the list. getView fills each row through a cached ViewHolder, using helpers for
 * the top thumbnails, the colored countdown text and the verification badge. Taps open the
 * raiser's profile, the reward detail or the full reward list, and tapping the empty view retries
 * the load once a network is available.
 */
package com.yixia.videoeditor.ui.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.POReward;
import com.yixia.videoeditor.po.Reward.PORewardList;
import com.yixia.videoeditor.ui.find.view.DiscoverTablebaseFragment;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Discovery tab listing rewards, with a footer that opens the full reward list.
 */
public class RewardFragment extends DiscoverTablebaseFragment<POReward> implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected PullRefreshAndLoadMoreListView listView2;
	/**
	 * Language type read from DeviceUtils in onViewCreated; buildColoredText uses it to pick where
	 * the highlighted amount sits in the countdown string.
	 */
	private int themeType;

	private int pageSize2 = 10;
	/**
	 * Inflated once by addFooter and then reused, so removeFooter and addFooter always deal with
	 * the same view instance.
	 */
	View footerView = null;
	private RewardforSystemAvtivity rewardActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rewardforsystem, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super.onViewCreated must run first, because it supplies the listView and emptyView
		// fields used below.
		super.onViewCreated(view, savedInstanceState);
		
		// Paging is turned off: this tab shows one page, and the footer links to the full list
		// instead.
		loadMoreEnabled = false; 
		
		// Cast of the base class's list so the pull-refresh calls (startRefresh, setPageEnd,
		// onLoadFinished) can be used.
		listView2 = (PullRefreshAndLoadMoreListView) listView;
		listView2.setHeaderDividersEnabled(false);
		listView2.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		emptyView.setOnClickListener(this);
		themeType = DeviceUtils.getLanguageType(getActivity());
		// Shows the pull-refresh indicator before the first load starts, so the initial fetch
		// looks like a refresh.
		listView2.startRefresh();
		refresh();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The check reads getActivity(), which super.onAttach has already set, while the cast uses
		// the activity parameter.
		if (getActivity() instanceof RewardforSystemAvtivity) {
			rewardActivity = (RewardforSystemAvtivity) activity;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDataLoaded(List<POReward> data, String message) {
		// Results that arrive after the host activity is gone or finishing are dropped, so no
		// views are touched then.
		if (getActivity() != null && !getActivity().isFinishing()) {
			super.onDataLoaded(data, message);
			if (listView2 != null) {
				// Marking the page end and finishing the load stops further paging. Removing the
				// footer first keeps addFooter from attaching the same footer a second time on
				// each reload.
				listView2.setPageEnd(true);
				listView2.onLoadFinished(true);
				removeFooter();
			}
			// The footer is re-added for a null result (no network) as well as a non-empty one;
			// only an empty list leaves it off. For example, offline, loadPage returns null and
			// the footer still shows.
			if (data == null || ((data != null && data.size() > 0))) {
				if (listView2 != null) {
					hasMore = true;
					addFooter();
				}
			}
			if (data != null && data.size() != 0) {
				emptyView.setVisibility(View.GONE);
				listView2.setVisibility(View.VISIBLE);
			} else if (!NetworkUtils.isNetworkAvailable(getActivity()) && isResumed()) {
				ToastUtils2.cancel();
				emptyView.setText(R.string.checknetwork);
			}

			if (listener != null) {
				// Tells the listener about page 1 after every load that reaches this point,
				// whatever the result.
				listener.onPageSelected(1);
			}
		}
	}

	public void setFragmentListener(DiscoverTablebaseFragment.PageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets paging to the first page and reloads; the caller uses it when connectivity returns.
	 */
	public void isNetworkAvailable() {
		pageIndex = 1;
		hasMore = true;
		firstPage = true;
		listView2.setPageEnd(true);
		refresh();
	}

	private void addFooter() {
		if (footerView == null) {
			// Lazy inflation; the click listener on the "more" button routes to onClick, which
			// opens the full reward list.
			footerView = RelativeLayout.inflate(getActivity(), R.layout.discovery_reward_footer, null);
			footerView.findViewById(R.id.discovery_rewad_detialmore).setOnClickListener(this);
		}
		listView2.addFooterView(footerView);
	}

	private void removeFooter() {
		// Any exception from removing the footer is printed and ignored, so a reload still goes on
		// to add it back.
		try {
			if (footerView != null) {
				listView2.removeFooterView(footerView);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final POReward reward;

		// ViewHolder pattern: a new row is inflated and tagged only when no recycled view is
		// passed in; otherwise the cached holder is reused.
		if (convertView == null) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_fragment_rewardieos_item, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
			convertView = v;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first row's top line gets a different color from every row below it.
		if (position == 0) {
			holder.headLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_d2d2d2));
		} else {
			holder.headLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_ce9324));
		}

		reward = getItem(position);
		// With thumbnails, the second title block and the thumbnail strip are shown; without them,
		// only the first title block is. Both paths set the same background and bounty color, so
		// recycled rows end up consistent.
		if (reward.videoThumbnailList != null && reward.videoThumbnailList.size() != 0) {
			holder.bountyTitle1.setVisibility(View.GONE);
			holder.bountyTitle2.setVisibility(View.VISIBLE);
			holder.rewardHeadTitleBg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.reward_head_title_forme_bg));
			holder.bountyTitle1.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
			holder.bounty1.setTextColor(getResources().getColor(R.color.color_ff4d3f));
			bindTopThumbnails(holder, reward.videoThumbnailList);
			bindTimeRemaining(holder, reward);
		} else {
			holder.bountyTitle1.setVisibility(View.VISIBLE);
			holder.bountyTitle2.setVisibility(View.GONE);
			holder.rewardHeadTitleBg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.reward_head_title_forme_bg));
			holder.bountyTitle1.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
			holder.bounty1.setTextColor(getResources().getColor(R.color.color_ff4d3f));
			bindTimeRemaining(holder, reward);
		}

		// Every text is set on each bind so that a recycled row never keeps values from a previous
		// reward.
		holder.videoSize.setText(getResources().getString(R.string.reward_video_size, reward.videoSum));
		holder.bounty1.setText(getString(R.string.title_reward_bounty, reward.totalBonus));
		holder.bounty2.setText(getString(R.string.title_reward_bounty, reward.totalBonus));
		holder.icon.setImageURI(ImageUrlUtils.getUri(reward.raiserInfo.icon));
		setVBadge(holder.sinaV, reward.raiserInfo.org_v, reward.raiserInfo.v);

		holder.nickname.setText(reward.raiserInfo.nick);
		holder.beginTime.setText(TimeUtils.formatStartTime(reward.startTime, getActivity()));

		// Descriptions longer than 100 characters are cut to 99 characters plus "...". For
		// example, a 150-character description shows as 102 characters, and one of exactly 100 is
		// shown whole.
		if (reward.desc != null && reward.desc.length() > 100) {
			StringBuilder sb = new StringBuilder();
			sb.append(reward.desc.substring(0, 99)).append("...");
			holder.desc.setText(sb.toString());
		} else {
			holder.desc.setText(reward.desc);
		}

		// A new listener is created on each bind and captures this row's reward, so a recycled row
		// opens the raiser of the reward it currently shows.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				openRaiserPage(reward);
			}
		});

		return convertView;
	}

	/**
	 * timeRemain is parsed with Long.valueOf, so a non-numeric value throws here. Statuses 0–3
	 * format time.amount into a per-status string. Status 4 shows the ended label. Any other status
	 * leaves the old text on a recycled row.
	 */
	private void bindTimeRemaining(ViewHolder holder, POReward data) {
		TimeUtils.RemainingTime time = TimeUtils.getRemainingTime(Long.valueOf(data.timeRemain));
		StringBuilder sb = new StringBuilder();
		switch (time.state) {
		// Cases 0 to 3 differ only in the string resource. Both endTime views get the same text
		// because getView shows only one of the two title blocks.
		case 0:
			sb.append(getResources().getString(R.string.reward_endtime0, time.amount));
			SpannableString msp00 = buildColoredText(sb.toString(), time.amount);
			holder.endTime1.setText(msp00);
			holder.endTime2.setText(msp00);
			break;
		case 1:
			sb.append(getResources().getString(R.string.reward_endtime1, time.amount));
			SpannableString msp1 = buildColoredText(sb.toString(), time.amount);
			holder.endTime1.setText(msp1);
			holder.endTime2.setText(msp1);
			break;
		case 2:
			sb.append(getResources().getString(R.string.reward_endtime2, time.amount));
			SpannableString msp2 = buildColoredText(sb.toString(), time.amount);
			holder.endTime1.setText(msp2);
			holder.endTime2.setText(msp2);
			break;
		case 3:
			sb.append(getResources().getString(R.string.reward_endtime3, time.amount));
			SpannableString msp3 = buildColoredText(sb.toString(), time.amount);
			holder.endTime1.setText(msp3);
			holder.endTime2.setText(msp3);
			break;
		case 4:
			holder.endTime1.setText(getText(R.string.reward_status_end));
			holder.endTime2.setText(getText(R.string.reward_status_end));
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a SpannableString and colors spans whose offsets depend on themeType. Every end
	 * offset must be within text.length(), so the prefix length plus time.length() has to fit
	 * inside the formatted string.
	 */
	private SpannableString buildColoredText(String text, String time) {

		SpannableString msp = new SpannableString(text);

		// Theme 3 treats time.amount as the start of the string, so it is colored from index 0 and
		// the remainder gets the second color. Each theme branch relies on where time.amount sits in
		// that theme's format string.
		if (themeType == 3) {
			// 设置字体前景色
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 0, time.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), time.length(),
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 1 || themeType == 2) {
			// Themes 1 and 2 color a fixed 6-character prefix, then time.amount, then the rest. This
			// assumes the reward_endtime strings start with exactly that prefix under those
			// themes. If the prefix length changes, the highlight shifts onto the wrong
			// characters.
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 6, time.length() + 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), time.length() + 6,
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 5) {
			// Theme 5 uses a 4-character prefix. For example, with time.amount "12" the spans are
			// [0,4), [4,6) and [6,end).
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 4, time.length() + 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), time.length() + 4,
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 4) {
			// Theme 4 uses a 7-character prefix before time.amount. Any theme value not listed
			// leaves the text uncolored.
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 7, time.length() + 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), time.length() + 7,
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return msp;
	}

	/**
	 * Picks the badge image. vType 0 shows the yellow badge only when vBadge is true, 1 to 7 show
	 * blue, and 220 shows yellow. Anything else, including 0 without vBadge, hides the badge with
	 * INVISIBLE, so the row keeps its layout space.
	 */
	private static void setVBadge(ImageView itemTV, int vType, boolean vBadge) {
		if ((itemTV == null) || (itemTV == null)) {
			return;
		}

		// Order matters: vType 0 is tested together with vBadge before the range checks, so a 0
		// without the flag falls through to the hidden case.
		if ((vType == 0) && vBadge) {
			itemTV.setImageResource(R.drawable.v_yellow_big);
			itemTV.setVisibility(View.VISIBLE);
		} else if ((vType >= 1) && (vType <= 7)) {
			itemTV.setImageResource(R.drawable.v_blue_big);
			itemTV.setVisibility(View.VISIBLE);
		} else if (vType == 220) {
			itemTV.setImageResource(R.drawable.v_yellow_big);
			itemTV.setVisibility(View.VISIBLE);
		} else {
			itemTV.setVisibility(View.INVISIBLE);
		}
	}

	private void bindTopThumbnails(ViewHolder holder, ArrayList<String> thumbnails) {

		// All five slots are hidden first, so a recycled row with fewer thumbnails does not keep
		// stale ones. Only the first five list entries are shown; any beyond that are skipped by
		// the index checks.
		holder.top1Layout.setVisibility(View.GONE);
		holder.top2Layout.setVisibility(View.GONE);
		holder.top3Layout.setVisibility(View.GONE);
		holder.top4Layout.setVisibility(View.GONE);
		holder.top5Layout.setVisibility(View.GONE);

		int thumbnailSize = getThumbnailSize();

		for (int i = 0; i < thumbnails.size(); i++) {
			if (i == 0) {
				holder.top1Layout.setVisibility(View.VISIBLE);
				holder.top1.setImageURI(ImageUrlUtils.getUri(thumbnails.get(i)));
				// The layout params are changed in place to make each thumbnail a square of
				// getThumbnailSize pixels.
				holder.top1.getLayoutParams().width = thumbnailSize;
				holder.top1.getLayoutParams().height = thumbnailSize;
				holder.tvTop1.setText(StringUtils.formatRank("1"));
			} else if (i == 1) {
				holder.top2Layout.setVisibility(View.VISIBLE);
				holder.top2.getLayoutParams().width = thumbnailSize;
				holder.top2.getLayoutParams().height = thumbnailSize;
				holder.top2.setImageURI(ImageUrlUtils.getUri(thumbnails.get(i)));
				holder.tvTop2.setText(StringUtils.formatRank("2"));
			} else if (i == 2) {
				holder.top3Layout.setVisibility(View.VISIBLE);
				holder.top3.getLayoutParams().width = thumbnailSize;
				holder.top3.getLayoutParams().height = thumbnailSize;
				holder.top3.setImageURI(ImageUrlUtils.getUri(thumbnails.get(i)));
				holder.tvTop3.setText(StringUtils.formatRank("3"));
			} else if (i == 3) {
				holder.top4Layout.setVisibility(View.VISIBLE);
				holder.top4.getLayoutParams().width = thumbnailSize;
				holder.top4.getLayoutParams().height = thumbnailSize;
				holder.top4.setImageURI(ImageUrlUtils.getUri(thumbnails.get(i)));
				holder.tvTop4.setText(StringUtils.formatRank("4"));
			} else if (i == 4) {
				holder.top5Layout.setVisibility(View.VISIBLE);
				holder.top5.getLayoutParams().width = thumbnailSize;
				holder.top5.getLayoutParams().height = thumbnailSize;
				holder.top5.setImageURI(ImageUrlUtils.getUri(thumbnails.get(i)));
				holder.tvTop5.setText(StringUtils.formatRank("5"));
			}
		}

	}

	private int getThumbnailSize() {
		// Fits five square thumbnails into the screen width minus 90dp of margins, using integer
		// division. For example, on a 1080px-wide screen at density 3, 90dp is 270px, so (1080 -
		// 270) / 5 = 162px per thumbnail.
		return (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dp2px(getActivity(), 90.0F)) / 5;
	}

	private void openRaiserPage(POReward reward) {
		Intent intent = new Intent(getActivity(), MyPage.class);
		intent.putExtra("suid", reward.raiserInfo.suid);
		intent.putExtra("nick", reward.raiserInfo.nick);
		// referPageId falls back to 0 when there is no parent tab.
		intent.putExtra("referPageId", parentTab != null ? parentTab.pageId : 0);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			// Offline, a tap only shows the network message, and only while resumed. Online, the
			// loading view replaces the list and a reload starts.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				if (isResumed()) {
					ToastUtils.show(getActivity(), R.string.checknetwork);

					emptyView.setText(R.string.checknetwork);
				}
			} else {
				listView2.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				refresh();
				if (listener != null) {
					// Tells the listener that page 1 is deselected while the retry loads;
					// onDataLoaded reports it as selected again afterwards.
					listener.onPageDeselected(1);
				}
			}
			break;
		case R.id.discovery_rewad_detialmore:
			// Footer "more" button: opens the full reward list in its own activity.
			Intent intent = new Intent(getContext(), RewardforSystemAvtivity.class);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
		// getItem can return null, for example for a non-data position, and a null item opens
		// nothing.
		final POReward item = getItem(position);

		if (item != null) {
			Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
			// The detail screen is keyed by the reward's srwid, and the parent tab's page id is
			// passed as the referrer.
			intent.putExtra("rewardID", item.srwid);
			intent.putExtra("referPageId", parentTab != null ? parentTab.pageId : 0);
			startActivity(intent);
		}

	}

	@Override
	protected List<POReward> loadPage(int index, int size) throws Exception {

		// stays null when there is no network
		List<POReward> results = null;
		List<POReward> loaded = new ArrayList<POReward>();
		// The message is set as soon as the network is found unavailable, before any request is
		// made.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setText(R.string.checknetwork);
		} else if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// The request uses the pageIndex field and a fixed page size of 10, not the index and
			// size arguments.
			PORewardList resultsBean = RewardApi.getRewardList(getActivity(), VideoApplication.getSuid(), false, false,
					"1", pageIndex, 10);

			// A null response or a null rewardList gives an empty list rather than null, so
			// onDataLoaded leaves the footer off and keeps the empty view.
			if (resultsBean != null && resultsBean.rewardList != null) {
				loaded.addAll(resultsBean.rewardList);
			}
			results = loaded;
		}

		return results;
	}

	@Override
	public View getListView() {
		return listView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated, so getView does not
	 * search the row on every bind.
	 */
	static class ViewHolder {

		View headLine;
		SimpleDraweeView icon;
		ImageView sinaV;
		TextView nickname;
		TextView beginTime;
		TextView relation;
		TextView topicVideoCount;
		TextView desc;
		RelativeLayout bountyTitle1;
		TextView bounty1;
		TextView endTime1;
		View rewardHeadTitleBg;
		RelativeLayout bountyTitle2;
		TextView bounty2;
		TextView endTime2;
		TextView videoSize;

		/**
		 * The five thumbnail slots are parallel: slot n has a container, an image and a rank
		 * label, and bindTopThumbnails fills them by list index.
		 */
		RelativeLayout top1Layout, top2Layout, top3Layout, top4Layout, top5Layout;
		SimpleDraweeView top1, top2, top3, top4, top5;// 前 5 条缩略图
		TextView tvTop1, tvTop2, tvTop3, tvTop4, tvTop5;

		public ViewHolder(View v) {
			headLine = v.findViewById(R.id.head_line);
			icon = (SimpleDraweeView) v.findViewById(R.id.icon);
			sinaV = (ImageView) v.findViewById(R.id.sina_v);
			nickname = (TextView) v.findViewById(R.id.nickname);
			beginTime = (TextView) v.findViewById(R.id.begin_time);
			relation = (TextView) v.findViewById(R.id.relation);
			topicVideoCount = (TextView) v.findViewById(R.id.topic_video_count);
			desc = (TextView) v.findViewById(R.id.desc);
			bountyTitle1 = (RelativeLayout) v.findViewById(R.id.bounty_title1);
			bounty1 = (TextView) v.findViewById(R.id.bounty1);
			endTime1 = (TextView) v.findViewById(R.id.end_time1);
			rewardHeadTitleBg = v.findViewById(R.id.reward_head_title_bg);
			bountyTitle2 = (RelativeLayout) v.findViewById(R.id.bounty_title2);
			bounty2 = (TextView) v.findViewById(R.id.bounty2);
			endTime2 = (TextView) v.findViewById(R.id.end_time2);
			videoSize = (TextView) v.findViewById(R.id.video_size);
			top1Layout = (RelativeLayout) v.findViewById(R.id.top1_layout);
			top2Layout = (RelativeLayout) v.findViewById(R.id.top2_layout);
			top3Layout = (RelativeLayout) v.findViewById(R.id.top3_layout);
			top4Layout = (RelativeLayout) v.findViewById(R.id.top4_layout);
			top5Layout = (RelativeLayout) v.findViewById(R.id.top5_layout);
			top1 = (SimpleDraweeView) v.findViewById(R.id.top1);
			top2 = (SimpleDraweeView) v.findViewById(R.id.top2);
			top3 = (SimpleDraweeView) v.findViewById(R.id.top3);
			top4 = (SimpleDraweeView) v.findViewById(R.id.top4);
			top5 = (SimpleDraweeView) v.findViewById(R.id.top5);

			tvTop1 = (TextView) v.findViewById(R.id.tv_top1);
			tvTop2 = (TextView) v.findViewById(R.id.tv_top2);
			tvTop3 = (TextView) v.findViewById(R.id.tv_top3);
			tvTop4 = (TextView) v.findViewById(R.id.tv_top4);
			tvTop5 = (TextView) v.findViewById(R.id.tv_top5);
		}

	}

}
