/*
 * Shows a paged, pull-to-refresh list of the rewards the signed-in user takes part in, with a
 * summary header and a styled card for each reward. loadPage fetches ten rewards per page from
 * RewardApi and keeps the server's total count and total bonus in fields. onDataLoaded then merges
 * the page into the base list, adds the header once and fills it from those fields, or shows the
 * empty layout when the device is offline. getView binds each card through a cached view holder.
 * It picks colors, status text and the ranking block from the reward's displayStatus and thumbnail
 * list. Loading starts only when the host calls ensureDataLoaded.
 */
package com.yixia.videoeditor.ui.reward.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RewardApi;
import com.yixia.videoeditor.po.Reward.POReward;
import com.yixia.videoeditor.po.Reward.PORewardList;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.RewardListForMeAvtivity;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.view.ColorTextView;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.LanguageUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FragmentRewardListParticipate extends FragmentPagePull<POReward> implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * The base class's listView, cast to the pull/load-more subtype so addHeaderView and
	 * hideFooter can be called on it; set in onViewCreated.
	 */
	protected PullRefreshAndLoadMoreListView listView13;

	/**
	 * Caches every sub-view of one card so findViewById runs once per inflated row rather than on
	 * each bind; stored as the row's tag.
	 */
	static class ParticipateViewHolder {
		View headView;
		SimpleDraweeView iconView;
		ImageView vipBadgeView;
		TextView nicknameView;
		TextView beginTimeView;
		TextView relationView;
		TextView topicVideoCountView;
		TextView descView;
		TextView timeView;

		RelativeLayout bountyTitleLayout;
		TextView bountyView;
		ColorTextView endTimeView;

		TextView videoSizeView;
		LinearLayout videoThumbnailLayout;
		// 悬赏排名
		RelativeLayout rewardRankLayout;
		// 悬赏未开始
		RelativeLayout rewardNotBeginLayout;

		RelativeLayout top1Layout;
		RelativeLayout top2Layout;
		RelativeLayout top3Layout;
		RelativeLayout top4Layout;
		RelativeLayout top5Layout;

		SimpleDraweeView top1Avatar;
		SimpleDraweeView top2Avatar;
		SimpleDraweeView top3Avatar;
		SimpleDraweeView top4Avatar;
		SimpleDraweeView top5Avatar;

		TextView tvTop1;
		TextView tvTop2;
		TextView tvTop3;
		TextView tvTop4;
		TextView tvTop5;

		View lineView;
		TextView myRankView;
		TextView rankView;
		TextView moneyView;
		View titleBgView;

		/**
		 * Looks up every child by id in the inflated row layout; a view missing from that layout
		 * leaves its field null.
		 */
		public ParticipateViewHolder(View view) {
			headView = view.findViewById(R.id.head);
			iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
			vipBadgeView = (ImageView) view.findViewById(R.id.sina_v);
			nicknameView = (TextView) view.findViewById(R.id.nickname);
			beginTimeView = (TextView) view.findViewById(R.id.begin_time);
			relationView = (TextView) view.findViewById(R.id.relation);
			topicVideoCountView = (TextView) view
					.findViewById(R.id.topic_video_count);
			descView = (TextView) view.findViewById(R.id.desc);
			timeView = (TextView) view.findViewById(R.id.time);

			bountyTitleLayout = (RelativeLayout) view
					.findViewById(R.id.bounty_title);
			bountyView = (TextView) view.findViewById(R.id.bounty);
			endTimeView = (ColorTextView) view.findViewById(R.id.end_time);

			videoSizeView = (TextView) view.findViewById(R.id.video_size);
			videoThumbnailLayout = (LinearLayout) view
					.findViewById(R.id.videoThumbnailList);

			// 悬赏排名
			top1Layout = (RelativeLayout) view.findViewById(R.id.top1_layout);
			top2Layout = (RelativeLayout) view.findViewById(R.id.top2_layout);
			top3Layout = (RelativeLayout) view.findViewById(R.id.top3_layout);
			top4Layout = (RelativeLayout) view.findViewById(R.id.top4_layout);
			top5Layout = (RelativeLayout) view.findViewById(R.id.top5_layout);

			top1Avatar = (SimpleDraweeView) view.findViewById(R.id.top1);
			top2Avatar = (SimpleDraweeView) view.findViewById(R.id.top2);
			top3Avatar = (SimpleDraweeView) view.findViewById(R.id.top3);
			top4Avatar = (SimpleDraweeView) view.findViewById(R.id.top4);
			top5Avatar = (SimpleDraweeView) view.findViewById(R.id.top5);

			tvTop1 = (TextView) view.findViewById(R.id.tv_top1);
			tvTop2 = (TextView) view.findViewById(R.id.tv_top2);
			tvTop3 = (TextView) view.findViewById(R.id.tv_top3);
			tvTop4 = (TextView) view.findViewById(R.id.tv_top4);
			tvTop5 = (TextView) view.findViewById(R.id.tv_top5);

			rewardRankLayout = (RelativeLayout) view
					.findViewById(R.id.reward_rank);
			rewardNotBeginLayout = (RelativeLayout) view
					.findViewById(R.id.reward_notbegin);

			lineView = view.findViewById(R.id.line);
			myRankView = (TextView) view.findViewById(R.id.myrank);
			rankView = (TextView) view.findViewById(R.id.rank);
			moneyView = (TextView) view.findViewById(R.id.money);
			titleBgView = view.findViewById(R.id.reward_head_title_bg);
		}
	}

	/**
	 * Host activity, kept only when it is a RewardListForMeAvtivity; onResume uses it to select
	 * the tab.
	 */
	private RewardListForMeAvtivity rewardListActivity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rewardlist_participate,
				container, false);
		return view;
	}

	/**
	 * Empty-state layout; onDataLoaded shows it only when a load returns nothing while offline.
	 */
	private RelativeLayout emptyLayout;
	private TextView joinRewardView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Configures the list once: no over-scroll effect, no divider under the header, and single
		// choice mode.
		listView13 = (PullRefreshAndLoadMoreListView) super.listView;
		listView13.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
		listView13.setHeaderDividersEnabled(false);
		listView13.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		emptyLayout = (RelativeLayout) view
				.findViewById(R.id.nothing_layout);
		joinRewardView = (TextView) view.findViewById(R.id.join_reward);
		// The join button inside the empty state is routed to onClick, which opens the system
		// reward page after a login check.
		joinRewardView.setOnClickListener(this);
		
		// Read before any data arrives, because initHeaderView and highlightText both branch on
		// it.
		themeType = LanguageUtils.getLanguageType(getActivity());
	}

	/**
	 * Guards initHeaderView so the header is inflated and added to the list only once, however
	 * many pages load.
	 */
	boolean headerAdded = false;
	private View headerView;

	private TextView headNameView;
	private TextView rewardCountView;
	private TextView rewardAccountView;
	/**
	 * Written by loadPage from the server response and read by onDataLoaded to fill the header, so
	 * each load sets them before the header shows them.
	 */
	private int totalCount;
	private String totalBonus;

	/**
	 * Language type from LanguageUtils: 1 and 2 choose the localized header layout, while 3, 4 and
	 * 5 choose different span layouts in highlightText.
	 */
	private int themeType;

	/**
	 * Inflates one of two header layouts by themeType and keeps references to its name, count and
	 * amount text views. It is called only on a non-empty load, so the header never shows above an
	 * empty list.
	 */
	private void initHeaderView() {
		if (!headerAdded) {
			headerAdded = true;
			if (themeType == 1
					|| themeType == 2) {
				headerView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.fragment_rewardforme_headview, null);

				headNameView = (TextView) headerView.findViewById(R.id.head_name);
			} else {
				headerView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.fragment_rewardforme_headview_en, null);
				headNameView = (TextView) headerView.findViewById(R.id.head_name);
				// The English header layout gets its label text set here in code.
				headNameView.setText("Settle(s) with \u00a5");
			}

			rewardCountView = (TextView) headerView
					.findViewById(R.id.reward_size);
			rewardAccountView = (TextView) headerView
					.findViewById(R.id.reward_account);
			// Adding the header shifts list positions, which getView and onItemClicked receive as
			// passed in.
			listView13.addHeaderView(headerView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host only when it is the reward-list activity; any other host leaves
		// rewardListActivity null.
		if (getActivity() instanceof RewardListForMeAvtivity) {
			rewardListActivity = (RewardListForMeAvtivity) activity;
		}

	}

	/**
	 * Set once the first refresh has been requested; ensureDataLoaded checks it so repeated calls
	 * do not reload.
	 */
	boolean dataLoaded = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Tells the host activity that tab 0 is the selected one each time this fragment resumes.
		rewardListActivity.selectTab(0);
	}

	/**
	 * Starts the first load on demand instead of in a lifecycle callback. Later calls do nothing,
	 * because refresh runs only while dataLoaded is false.
	 */
	public void ensureDataLoaded() {
		if (!dataLoaded) {
			refresh();
			dataLoaded = true;
		}
	}

	@Override
	protected void onDataLoaded(List<POReward> items, String from) {
		// A load can finish after the activity is gone or finishing; touching views then would act
		// on a dead screen, so the result is dropped.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Page 1 is a fresh load or a pull-to-refresh, so the old rows are cleared first and the
		// new page replaces them instead of being appended.
		if (pageIndex == 1) {
			if (this.items != null) {
				this.items.clear();
			}
		}

		super.onDataLoaded(items, from);

		// Pages hold ten items, matching the size passed in loadPage. A null page or fewer than
		// ten items means the last page was reached, so the load-more footer is hidden. For
		// example, a page of 7 hides it, while a full page of 10 keeps it.
		if (items == null || items.size() < 10) {
			if (listView13 != null && listView13.getFooterViewsCount() > 0) {
				listView13.hideFooter();
			}
		}
		// Any non-empty page makes sure the header exists and refreshes its count and amount from
		// the totals stored by loadPage. The amount is left unchanged when the server sent no
		// total bonus.
		if (items != null && items.size() != 0) {
			initHeaderView();
			emptyLayout.setVisibility(View.GONE);
			listView13.setVisibility(View.VISIBLE);
			rewardCountView.setText("" + totalCount);
			if (totalBonus != null) {
				rewardAccountView.setText(totalBonus);
			}

		} else {
			// An empty or failed load changes the screen only when offline and while the fragment
			// is resumed: it shows a network toast and the empty layout. Online empty results
			// leave the views as they were.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				if (isResumed()) {
					ToastUtils2.showNetworkError();
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Opens the profile page of the reward's raiser, passing the raiser's suid and nick as extras.
	 */
	private void openRaiserProfile(POReward data) {
		Intent intent = new Intent(getActivity(), MyPage.class);
		intent.putExtra("suid", data.raiserInfo.suid);
		intent.putExtra("nick", data.raiserInfo.nick);
		startActivity(intent);
	}

	/**
	 * Binds one reward card. Every branch sets visibility, colors and text explicitly, because a
	 * recycled row still carries whatever the previous item set.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParticipateViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(getActivity())
					.inflate(R.layout.fragment_rewardlist_meparticipate_item,
							null);
			holder = new ParticipateViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ParticipateViewHolder) convertView.getTag();
		}

		// 第一个
		if (position == 0) {
			// The top spacer is hidden only on the first card, so the gap appears between cards
			// and not above the first one.
			holder.headView.setVisibility(View.GONE);
		} else {
			holder.headView.setVisibility(View.VISIBLE);
		}

		// 数据
		final POReward data = getItem(position);
		// Bounty text comes from the title_reward_bounty format string with the reward's total
		// bonus as its argument.
		holder.bountyView.setText(getString(
				R.string.title_reward_bounty, data.totalBonus));


		holder.iconView.setImageURI(ImageUrlUtils.getUri(data.raiserInfo.icon));

		// v标
		POReward reward = data;
		// Badge choice depends on the raiser's org_v and v values; see setVipBadge.
		setVipBadge(holder.vipBadgeView, reward.raiserInfo.org_v,
				reward.raiserInfo.v);
		// 昵称
		holder.nicknameView.setText(reward.raiserInfo.nick);
		holder.timeView.setText(TimeUtils.formatTime(reward.startTime,
				getActivity()));

		// desc
		if (reward.desc != null && reward.desc.length() > 100) {
			// Descriptions longer than 100 characters are cut to their first 96 plus an ellipsis.
			// For example, a 150-character text shows as 99 characters, while exactly 100
			// characters shows in full.
			StringBuilder sb = new StringBuilder();
			sb.append(reward.desc.substring(0, 96)).append("...");
			holder.descView.setText(sb.toString());
		} else {
			holder.descView.setText(reward.desc);
		}

		// 点击
		holder.iconView.setOnClickListener(new View.OnClickListener() {
			// Listeners are set again on every bind, capturing this position's data, so a recycled
			// row opens the current item's raiser and not an earlier one.
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				openRaiserProfile(data);
			}
		});
		// 点击
		holder.nicknameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				openRaiserProfile(data);
			}
		});
		
		// 视频缩略图列表
		if (data.videoThumbnailList == null
				|| data.videoThumbnailList.size() == 0) {
			// With no thumbnails, the avatar strip and video count are hidden and the not-begun
			// block is shown instead of the ranking.
			holder.videoThumbnailLayout.setVisibility(View.GONE);
			holder.videoSizeView.setVisibility(View.GONE);

			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.VISIBLE);
		} else {
			holder.videoThumbnailLayout.setVisibility(View.VISIBLE);
			// Fills up to five avatar slots from the thumbnail list and shows the video count from
			// videoSum.
			showTopAvatars(holder, data.videoThumbnailList);
			holder.videoSizeView.setVisibility(View.VISIBLE);
			holder.videoSizeView.setText(getString(
					R.string.reward_video_size, data.videoSum));

			// The ranking block appears only once at least five thumbnails exist; with one to
			// four, the not-begun block shows. The status switch below may still hide both.
			if (data.videoThumbnailList.size() >= 5) {
				holder.rewardRankLayout.setVisibility(View.VISIBLE);
				holder.rewardNotBeginLayout.setVisibility(View.GONE);
			} else {
				holder.rewardRankLayout.setVisibility(View.GONE);
				holder.rewardNotBeginLayout.setVisibility(View.VISIBLE);
			}

			// The server sends "0" or "false" when the user has no rank. Any other value is shown
			// as the rank with the rank label; otherwise the not-ranked label is used and the
			// number is hidden.
			if (!"0".equals(data.rank) && !"false".equals(data.rank)) {
				holder.rankView.setVisibility(View.VISIBLE);
				holder.rankView.setText(data.rank);
				holder.myRankView.setText(R.string.rank);
			} else {
				holder.rankView.setVisibility(View.GONE);
				holder.myRankView.setText(R.string.not_rank);
			}
			holder.moneyView.setText(data.myBonus);
		}

		// Runs after the thumbnail block, so the cases that hide both the ranking and not-begun
		// layouts override what was chosen above. Each case also applies a full style, which
		// resets colors left by a recycled row.
		switch (data.displayStatus) {
		// 删除
		case -1:
			// Deleted reward: grey ended style, deleted message, and no ranking area.
			applyEndedStyle(holder);
			holder.endTimeView.setText(R.string.reward_my_err_del);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		// 已结束
		case 0:
			// Status 0 keeps the default colors but shows the ended text.
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_end);
			break;
		// 进行中
		case 1001:
			// Statuses 1001 to 1003 are live, so the end line shows a countdown built by
			// setTimeRemainingText.
			applyOngoingStyle(holder);
			// 进行中计算剩余时间
			setTimeRemainingText(holder, data);
			break;
		case 1002:
			applyOngoingStyle(holder);
			// 进行中计算剩余时间
			setTimeRemainingText(holder, data);
			break;
		case 1003:
			applyOngoingStyle(holder);
			// 进行中计算剩余时间
			setTimeRemainingText(holder, data);
			break;
		case 1004:
			applyOngoingStyle(holder);
			// Status 1004 uses the default style with the ended text and keeps the ranking layout
			// chosen above.
			holder.endTimeView.setText(R.string.reward_status_end);
			break;
		case 1201:
			// Statuses 1201 to 1205 keep the default colors but show the error text and hide both
			// ranking areas.
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1202:
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1203:
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1204:
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1205:
			applyOngoingStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1301:
			// Statuses 1301 to 1303 use the grey style with the error text. 1304 has no case here,
			// so it falls to the default branch.
			applyEndedStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1302:
			applyEndedStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		case 1303:
			applyEndedStyle(holder);
			holder.endTimeView.setText(R.string.reward_status_err);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
			break;
		default:
			// Any unlisted status gets the grey style, the unknown-error text, and no ranking
			// area.
			applyEndedStyle(holder);
			holder.endTimeView.setText(R.string.reward_err_dontknow);
			holder.rewardRankLayout.setVisibility(View.GONE);
			holder.rewardNotBeginLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Turns the reward's remaining time into the end-time text. The server value is parsed as a
	 * long and split by TimeUtils into a state and an amount; the amount string is then
	 * highlighted inside the formatted sentence.
	 */
	private void setTimeRemainingText(ParticipateViewHolder holder,
			POReward data) {
		// Long.valueOf throws NumberFormatException if timeRemain is null or not a whole number,
		// and that exception would escape getView.
		TimeUtils.RemainingTime remainingTime = TimeUtils.getRemainingTime(Long.valueOf(data.timeRemain));

		StringBuilder sb = new StringBuilder();
		// State 4 shows the ended text. States 0 to 3 each pick their own reward_endtime format,
		// filled with the amount.
		switch (remainingTime.state) {
		case 4:
			holder.endTimeView.setText(getText(R.string.reward_status_end));
			break;
		case 0:
			sb.append(getResources().getString(R.string.reward_endtime0,
					remainingTime.amount));
			// The amount is passed as the keyword, so highlightText can colour that stretch of the
			// sentence differently from the text around it.
			SpannableString sp0 = highlightText(sb.toString(),
					remainingTime.amount);
			holder.endTimeView.setText(sp0);
			break;
		case 1:
			sb.append(getResources().getString(R.string.reward_endtime1,
					remainingTime.amount));
			SpannableString sp1 = highlightText(sb.toString(),
					remainingTime.amount);
			holder.endTimeView.setText(sp1);
			break;
		case 2:
			sb.append(getResources().getString(R.string.reward_endtime2,
					remainingTime.amount));
			SpannableString sp2 = highlightText(sb.toString(),
					remainingTime.amount);
			holder.endTimeView.setText(sp2);
			break;
		case 3:
			sb.append(getResources().getString(R.string.reward_endtime3,
					remainingTime.amount));
			SpannableString sp3 = highlightText(sb.toString(),
					remainingTime.amount);
			holder.endTimeView.setText(sp3);
			break;
		// Other states leave the end-time view as it was.
		default:
			break;
		}
	}

	// 前缀、剩余时间、后缀分别着色，前缀长度随主题而定
	private SpannableString highlightText(String text, String keyword) {
		// The span offsets assume the formatted sentence for the current language places the
		// keyword at a fixed position. If the text is shorter than prefix plus keyword, setSpan
		// throws IndexOutOfBoundsException.
		SpannableString sp = new SpannableString(text);
		// Theme 3 starts the sentence with the keyword: it gets color_ff4d3f, and the rest gets
		// color_563b10.
		if (themeType == 3) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_ff4d3f));
			sp.setSpan(foregroundColorSpan, 0, keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			sp.setSpan(foregroundSpan, keyword.length(), text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}  else if (themeType == 1
				|| themeType == 2) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			// Themes 1 and 2 assume a six-character prefix. With the keyword "12" in a
			// 10-character text, the spans are [0,6) brown, [6,8) red and [8,10) brown, using the
			// same two colour resources.
			sp.setSpan(foregroundColorSpan, 0, 6,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_ff4d3f));
			sp.setSpan(foregroundSpan, 6, 6 + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			sp.setSpan(foregroundSpan, 6 + keyword.length(), text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}  else if (themeType == 5) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			// Theme 5 uses a four-character prefix. With the keyword "3" in a 9-character text:
			// [0,4) color_563b10, [4,5) color_ff4d3f, [5,9) color_563b10.
			sp.setSpan(foregroundColorSpan, 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_ff4d3f));
			sp.setSpan(foregroundSpan, 4, 4 + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			sp.setSpan(foregroundSpan, 4 + keyword.length(), text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 4) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			// Theme 4 uses a seven-character prefix with the same three-part colouring.
			sp.setSpan(foregroundColorSpan, 0, 7,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_ff4d3f));
			sp.setSpan(foregroundSpan, 7, 7 + keyword.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			foregroundSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_563b10));
			sp.setSpan(foregroundSpan, 7 + keyword.length(), text.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Any other themeType returns the sentence with no spans.
		return sp;
	}

	/** 悬赏默认样式 */
	private void applyOngoingStyle(ParticipateViewHolder holder) {
		// Default card look: the active title background, a tinted bounty bar and coloured texts.
		// It must be applied on every bind to undo a previous applyEndedStyle on a recycled row.
		holder.titleBgView
				.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.reward_head_title_forme_bg));
		holder.bountyTitleLayout.setBackgroundColor(getResources().getColor(
				R.color.color_fff5e5));

		holder.endTimeView.setTextColor(getResources().getColor(
				R.color.color_563b10));
		holder.bountyView.setTextColor(getResources().getColor(
				R.color.color_ff4d3f));
		holder.videoSizeView.setTextColor(getResources().getColor(
				R.color.color_ce9324));
	}

	/** 悬赏已结束 */
	private void applyEndedStyle(ParticipateViewHolder holder) {
		// Grey card look for deleted, closed or unknown rewards, with the matching background and
		// text colours. It replaces whatever applyOngoingStyle set earlier on the same row.
		holder.titleBgView
				.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.reward_head_title_end_bg2));
		holder.bountyTitleLayout.setBackgroundColor(getResources().getColor(
				R.color.color_f5f5f5));

		holder.endTimeView.setTextColor(getResources().getColor(
				R.color.color_23232b));
		holder.bountyView.setTextColor(getResources().getColor(
				R.color.color_23232b));
		holder.videoSizeView.setTextColor(getResources().getColor(
				R.color.color_919191));
	}

	/**
	 * 显示标签
	 */
	private static void setVipBadge(ImageView video, int org_v, boolean v) {
		// A null view is ignored. The badge is shown when org_v is 0 and v is true (yellow), when
		// org_v is 1 to 7 (blue), or when org_v is 220 (yellow).
		if (video == null)
			return;
		if (video != null) {
			if (org_v == 0 && v) {
				video.setImageResource(R.drawable.v_yellow_big);
				video.setVisibility(View.VISIBLE);
			} else if (org_v >= 1 && org_v <= 7) {
				video.setImageResource(R.drawable.v_blue_big);
				video.setVisibility(View.VISIBLE);
			} else if (org_v == 220) {
				video.setImageResource(R.drawable.v_yellow_big);
				video.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so the layout around it does
				// not shift between rows.
				video.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showTopAvatars(ParticipateViewHolder holder,
			ArrayList<String> videoThumbnailList) {
		// All five slots are hidden first, so a recycled row that held five avatars does not keep
		// stale ones when this reward has fewer.
		holder.top1Layout.setVisibility(View.INVISIBLE);
		holder.top2Layout.setVisibility(View.INVISIBLE);
		holder.top3Layout.setVisibility(View.INVISIBLE);
		holder.top4Layout.setVisibility(View.INVISIBLE);
		holder.top5Layout.setVisibility(View.INVISIBLE);

		// Computed once per bind and applied to each shown avatar as both width and height, making
		// them square.
		final int avatarSize = getAvatarSize();

		// Only indexes 0 to 4 have slots; thumbnails past the fifth are ignored. Slot n gets the
		// nth image and the rank label n+1 from formatRank.
		for (int i = 0; i < videoThumbnailList.size(); i++) {
			if (i == 0) {
				holder.top1Layout.setVisibility(View.VISIBLE);
				holder.top1Avatar.setImageURI(ImageUrlUtils
						.getUri(videoThumbnailList.get(i)));
				holder.top1Avatar.getLayoutParams().width = avatarSize;
				holder.top1Avatar.getLayoutParams().height = avatarSize;
				holder.tvTop1.setText(StringUtils.formatRank("" + (i + 1)));
			} else if (i == 1) {
				holder.top2Layout.setVisibility(View.VISIBLE);
				holder.top2Avatar.setImageURI(ImageUrlUtils
						.getUri(videoThumbnailList.get(i)));
				holder.top2Avatar.getLayoutParams().width = avatarSize;
				holder.top2Avatar.getLayoutParams().height = avatarSize;
				holder.tvTop2.setText(StringUtils.formatRank("" + (i + 1)));
			} else if (i == 2) {
				holder.top3Layout.setVisibility(View.VISIBLE);
				holder.top3Avatar.setImageURI(ImageUrlUtils
						.getUri(videoThumbnailList.get(i)));
				holder.top3Avatar.getLayoutParams().width = avatarSize;
				holder.top3Avatar.getLayoutParams().height = avatarSize;
				holder.tvTop3.setText(StringUtils.formatRank("" + (i + 1)));
			} else if (i == 3) {
				holder.top4Layout.setVisibility(View.VISIBLE);
				holder.top4Avatar.setImageURI(ImageUrlUtils
						.getUri(videoThumbnailList.get(i)));
				holder.top4Avatar.getLayoutParams().width = avatarSize;
				holder.top4Avatar.getLayoutParams().height = avatarSize;
				holder.tvTop4.setText(StringUtils.formatRank("" + (i + 1)));
			} else if (i == 4) {
				holder.top5Layout.setVisibility(View.VISIBLE);
				holder.top5Avatar.setImageURI(ImageUrlUtils
						.getUri(videoThumbnailList.get(i)));
				holder.top5Avatar.getLayoutParams().width = avatarSize;
				holder.top5Avatar.getLayoutParams().height = avatarSize;
				holder.tvTop5.setText(StringUtils.formatRank("" + (i + 1)));
			}
		}
	}

	private int getAvatarSize() {
		int avatarSize;
		// Five avatars share the screen width minus 90dp, with integer division. For example, a
		// 1080px-wide screen at density 3 gives (1080 − 270) / 5 = 162px.
		avatarSize = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dp2px(
				getActivity(), 90.0F)) / 5;
		return avatarSize;
	}

	@Override
	public void onClick(View view) {
		// Reports the click to NBSEventTrace before handling it; only the empty state's join
		// button is handled here.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.join_reward:
			// 系统悬赏
			if (LoginGuard.checkLogin(getActivity())) {
				// The system reward page opens only when LoginGuard.checkLogin returns true for
				// the current activity.
				getActivity().startActivity(
						new Intent(getActivity(), RewardforSystemAvtivity.class));
			}

			break;
		}

	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,
			int position, long id) {
		// Rewards with status 1301 to 1304 only show a toast. Every other status opens the detail
		// page with the reward's srwid as the "rewardID" extra.
		POReward reward = getItem(position);
		int displayStatus = reward.displayStatus;
		switch (displayStatus) {
		case 1301:
		case 1302:
		case 1303:
		case 1304:
			ToastUtils.show(getActivity(), R.string.reward_toast_end2);
			break;

		default:
			Intent intent = new Intent(getActivity(),
					RewardDetailAvtivity.class);
			intent.putExtra("rewardID", (getItem(position)).srwid);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected List<POReward> loadPage(int pageIndex, int pageSize)
			throws Exception {
		// Returns null when offline or when the fragment is not attached, and a list (possibly
		// empty) after a request. onDataLoaded treats null and empty alike.
		List<POReward> list = null;
		List<POReward> rewardList = new ArrayList<POReward>();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// When offline, the base class's empty view shows the check-network message.
			emptyView.setText(R.string.checknetwork);
		} else {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (isAdded()) {
					// Requests the page in the pageIndex field, ten items at a time, with the
					// user's token; that size matches the ten-item threshold in onDataLoaded.
					PORewardList orgRewardList = RewardApi.getRewardList(getActivity(),
							VideoApplication.getToken(), true, false, "",
							this.pageIndex, 10);
					if (orgRewardList != null && orgRewardList.rewardList != null) {
						// The totals are saved only when the response has a reward list; otherwise
						// the previous values stay for the header.
						totalCount = orgRewardList.total;
						totalBonus = orgRewardList.totalBonus;
						rewardList.addAll(orgRewardList.rewardList);
					}
					// Even if the response or its list is null, this returns the empty list rather
					// than null.
					list = rewardList;
				}
			}
		}
		return list;
	}

}
