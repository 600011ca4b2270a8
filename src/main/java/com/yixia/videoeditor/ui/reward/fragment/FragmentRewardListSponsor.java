/*
 * Shows the signed-in user's own launched rewards as a paged pull-to-refresh list with a summary
 * header. loadPage fetches pages of 10 through RewardApi and stores the overall count and bonus in
 * fields. onDataLoaded then resets the list on page 1, hides the footer on a short page, shows the
 * empty layout when offline, and adds the header the first time data arrives. getView binds each
 * row: displayStatus picks one of two styles and a status text, showCountdown and buildColoredSpan
 * color the remaining time, and showTopThumbnails fills up to five image slots. Row clicks open
 * the detail screen, and the empty-state button opens the new-reward screen.
 */
package com.yixia.videoeditor.ui.reward.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.reward.RewardListForMeAvtivity;
import com.yixia.videoeditor.ui.reward.StartRewardActivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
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

/**
 * 我的悬赏-发起
 */
public class FragmentRewardListSponsor extends FragmentPagePull<POReward> implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set in onAttach only when the host is a RewardListForMeAvtivity; onResume calls selectTab(0)
	 * on it.
	 */
	private RewardListForMeAvtivity activity;

	/**
	 * The base class's listView, cast to the pull list type in onViewCreated; it is null before
	 * that.
	 */
	protected PullRefreshAndLoadMoreListView listView14;
	/**
	 * The three header text views stay null until isNetworkAvailable inflates the header.
	 */
	private TextView rewardSizeText;
	private TextView headNameText;
	private TextView rewardAccountText;
	/**
	 * Shown only when a load returns no rows while the device is offline and the fragment is
	 * resumed.
	 */
	private RelativeLayout nothingLayout;
	TextView newRewardButton;//发布悬赏的按钮
	private View headView;
	/**
	 * Keeps isNetworkAvailable from inflating and adding the header more than once.
	 */
	boolean headAdded = false;
	/**
	 * Makes loadData2 trigger refresh only on its first call.
	 */
	boolean dataLoaded = false;
	/**
	 * Read from LanguageUtils in onViewCreated; it picks the header layout and the offsets used by
	 * buildColoredSpan.
	 */
	private int themeType ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rewardlist_sponsor, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// super.onViewCreated must run first, because it sets up the listView this line casts.
		listView14 = (PullRefreshAndLoadMoreListView) super.listView;
		listView14.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView14.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView14.setOnItemClickListener(this);

		nothingLayout = (RelativeLayout) view.findViewById(R.id.nothing_layout);
		newRewardButton = (TextView) view.findViewById(R.id.now_new_reward);
		newRewardButton.setOnClickListener(this);

		// Read once here, so a language change takes effect only when the view is created again.
		themeType = LanguageUtils.getLanguageType(getActivity());
	}
	
	/**
	 * Despite its name, it lazily builds the summary header and runs only from onDataLoaded when a
	 * page has rows. Types 1 and 2 use one layout and set the head name from a string resource.
	 * Every other type uses the _en layout and keeps that layout's own head text.
	 */
	private void isNetworkAvailable() {
		if (!headAdded) {
			headAdded = true;

 			if (themeType == 1 || themeType == 2) {
				headView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_rewardforme_headview, null);
 
				headNameText = (TextView) headView.findViewById(R.id.head_name);
				headNameText.setText(getText(R.string.reward_all_reward));
			} else {
				headView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_rewardforme_headview_en, null);
				headNameText = (TextView) headView.findViewById(R.id.head_name);
			}

			// Both header layouts must contain reward_size and reward_account, since onDataLoaded
			// writes to them without null checks.
			rewardSizeText = (TextView) headView.findViewById(R.id.reward_size);
			rewardAccountText = (TextView) headView
					.findViewById(R.id.reward_account);
			listView14.addHeaderView(headView);
 		} 
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// During onAttach, getActivity() and the parameter refer to the same host, so the check
		// guards the cast.
		if (getActivity() instanceof RewardListForMeAvtivity) {
			this.activity=(RewardListForMeAvtivity) activity;
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onResume() {
		super.onResume(); 
		// Each resume asks the host to select tab 0.
		activity.selectTab(0);
	}
 	/**
 	 * Loads the first page only once per fragment instance; later calls do nothing, and
 	 * pull-to-refresh still works through the base class.
 	 */
 	public void loadData2(){
		if (!dataLoaded) {
			refresh();
			dataLoaded = true;
		}
	}
	@Override
	protected void onDataLoaded(List<POReward> data, String error) {
 		// A load can finish after the host has been closed; touching views then would be
 		// pointless, so the result is dropped.
 		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
 		// The old rows are emptied before super.onDataLoaded handles a first page, so a refresh
 		// starts the list from scratch.
 		if (pageIndex == 1 && items != null) {
 			items.clear();
		}
 		super.onDataLoaded(data, error); 
 		// Pages are requested 10 at a time. A page shorter than that, e.g. 7 rows or null, is
 		// taken as the last one, and the load-more footer is hidden.
 		if ((data == null || data.size() < 10)
 				&& listView14 != null && listView14.getFooterViewsCount() > 0) {
 			listView14.hideFooter();
		}

		// An empty page while online leaves nothingLayout as it was; only the offline case, seen
		// while resumed, reveals it.
		if (data == null || data.size() == 0) {
			// 网络检测
			if (!NetworkUtils.isNetworkAvailable(getActivity()) && isResumed()) {
				ToastUtils2.cancel();
				nothingLayout.setVisibility(View.VISIBLE);
 			}
		}else{
 				nothingLayout.setVisibility(View.GONE); 				
 				// The header is added here, once rows exist, so the list never shows the summary
 				// without data.
 				isNetworkAvailable();				
				listView14.setVisibility(View.VISIBLE);
				// totalCount and totalBonus come from the most recent loadPage call.
				rewardSizeText.setText(""+totalCount);
				
				if(totalBonus!=null){
					// Only the part before the last dot is shown, e.g. "125.50" becomes "125". A
					// value with no dot, such as "300", is shown as-is.
					int suffixPos = totalBonus.lastIndexOf(".");
					if(suffixPos==-1){
						rewardAccountText.setText(""+totalBonus);
					}else{
						String bonusInteger = totalBonus.substring(0,suffixPos);
						rewardAccountText.setText(bonusInteger);
					}				
				}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_rewardlist_mesponsor_item, null);
			holder = new ViewHolder(convertView);// 创建一个ViewHolder
			convertView.setTag(holder);// 把ViewHolder存入convertView中
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The top row hides its head view; every other row shows it.
		if (position == 0) {
			holder.headView.setVisibility(View.GONE);
		} else {
			holder.headView.setVisibility(View.VISIBLE);
		}

		POReward rewardItem = getItem(position);
		holder.timeText.setText(TimeUtils.formatStartTime(
				rewardItem.startTime, getActivity()));
		// Descriptions over 100 characters are cut to their first 96 plus "...", e.g. 150
		// characters become 99.
		if (rewardItem.desc != null && rewardItem.desc.length() > 100) {
			StringBuilder shortDesc = new StringBuilder();
			shortDesc.append(rewardItem.desc.substring(0, 96)).append("...");
			holder.descText.setText(shortDesc.toString());
		} else {
			holder.descText.setText(rewardItem.desc);
		}

		// 设置赏金内容
		holder.bountyText1.setText(getString(R.string.title_reward_bounty,
				rewardItem.totalBonus));
		holder.bountyText2.setText(getString(R.string.title_reward_bounty,
				rewardItem.totalBonus));

		// 设置视频个数
		if ("".equals(rewardItem.videoSum) || "false".equals(rewardItem.videoSum)
				|| "0".equals(rewardItem.videoSum)) {
			holder.videoSizeText.setVisibility(View.GONE);
		} else {
			holder.videoSizeText.setVisibility(View.VISIBLE);
			holder.videoSizeText.setText(getString(R.string.reward_video_size,
					rewardItem.videoSum));
		}

		// Bounty layout 2 is the default for every row; only status 1001 switches to layout 1, so
		// recycled rows never keep the wrong one.
		holder.bountyTitle1Layout.setVisibility(View.GONE);
		holder.bountyTitle2Layout.setVisibility(View.VISIBLE);
		// The ended style goes to -1, 1301–1303 and any unknown value; the active style goes to 0
		// and 1001–1205. Only 1001–1003 show a live countdown, and the rest put a fixed status
		// string in endTimeText2.
		switch (rewardItem.displayStatus) {
		case -1:
			applyEndedStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err_del);
			break;

		case 0:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_status_end);
			break;
		case 1001:
			holder.bountyTitle1Layout.setVisibility(View.VISIBLE);
			holder.bountyTitle2Layout.setVisibility(View.GONE);
			applyActiveStyle(holder);
			showCountdown(holder, rewardItem);
			break;
		case 1002:
			applyActiveStyle(holder);
			showCountdown(holder, rewardItem);
			break;
		case 1003:
			applyActiveStyle(holder);
			showCountdown(holder, rewardItem);
			break;
		case 1004:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_status_end);
			break;
		case 1201:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1201);
			break;
		case 1202:
 			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1202);
			break;
		case 1203:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1203);
			break;
		case 1204:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_status_err);
			break;
		case 1205:
			applyActiveStyle(holder);
			holder.endTimeText2.setText(R.string.reward_status_err);
			break;
		case 1301:
			applyEndedStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1301);
			break;
		case 1302:
			applyEndedStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1302);
			break;
		case 1303:
			applyEndedStyle(holder);
			holder.endTimeText2.setText(R.string.reward_my_err1303);
			break;
		default:
			applyEndedStyle(holder);
			holder.endTimeText2.setText(R.string.reward_err_dontknow);
			break;
		}

 
		// With no thumbnails the whole strip is hidden; otherwise showTopThumbnails resets and
		// fills its slots.
		if (rewardItem.videoThumbnailList == null || rewardItem.videoThumbnailList.size() == 0) {
			holder.videoListLayout.setVisibility(View.GONE);
		} else {
			holder.videoListLayout.setVisibility(View.VISIBLE);
			showTopThumbnails(holder, rewardItem.videoThumbnailList);
		}
		return convertView;
	}
	
	/** 控制倒计时的显示 */
	private void showCountdown(ViewHolder holder, POReward rewardItem) {
		// getRemainingTime turns timeRemain into a state and an amount string. States 0–3 choose a
		// format string that embeds the amount, state 4 shows the ended text, and any other state
		// leaves both texts as they were.
		TimeUtils.RemainingTime remainingTime = TimeUtils.getRemainingTime(rewardItem.timeRemain);
		StringBuilder time = new StringBuilder();
		SpannableString ss;
		switch (remainingTime.state) {
		case 0:
			ss = buildColoredSpan(time.append(getResources().getString(R.string.reward_endtime0, remainingTime.amount)).toString(), remainingTime.amount);
			holder.endTimeText1.setText(ss);
			holder.endTimeText2.setText(ss);
			break;
		case 1:
			ss = buildColoredSpan(time.append(getResources().getString(R.string.reward_endtime1, remainingTime.amount)).toString(), remainingTime.amount);
			holder.endTimeText1.setText(ss);
			holder.endTimeText2.setText(ss);
			break;
		case 2:
			ss = buildColoredSpan(time.append(getResources().getString(R.string.reward_endtime2, remainingTime.amount)).toString(), remainingTime.amount);
			holder.endTimeText1.setText(ss);
			holder.endTimeText2.setText(ss);
			break;
		case 3:
			ss = buildColoredSpan(time.append(getResources().getString(R.string.reward_endtime3, remainingTime.amount)).toString(), remainingTime.amount);
			holder.endTimeText1.setText(ss);
			holder.endTimeText2.setText(ss);
			break;
		case 4:
			holder.endTimeText1.setText(getText(R.string.reward_status_end));
			holder.endTimeText2.setText(getText(R.string.reward_status_end));
			break;
		}
	}
	/**
	 * Colors the amount red and the rest of the sentence brown, using a fixed start offset for the
	 * amount that depends on themeType. Theme 3 puts it at 0, themes 1 and 2 at 6, theme 5 at 4,
	 * and theme 4 at 7. For example, theme 1 with amount "12" gives brown 0–6, red 6–8, then brown
	 * to the end. Any other theme returns the text uncolored.
	 */
	private SpannableString buildColoredSpan(String sentence, String amount) {
		SpannableString ss = new SpannableString(sentence);
		if (themeType == 3) {
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 0, amount.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), amount.length(),
					sentence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 1 || themeType == 2) {
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 6,
					amount.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), amount.length() + 6,
					sentence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 5) {
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 4,
					amount.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), amount.length() + 4,
					sentence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (themeType == 4) {
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f)), 7,
					amount.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_563b10)), amount.length() + 7,
					sentence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}	
		return ss;
	}

	/**
	 * Both style methods set the same five properties, so a recycled row switching between active
	 * and ended is fully repainted.
	 */
	private void applyActiveStyle(ViewHolder holder) {
		holder.headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_forme_bg));
		holder.bountyTitle2Layout.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
		holder.endTimeText2.setTextColor(getResources().getColor(R.color.color_23232b));
		holder.bountyText2.setTextColor(getResources().getColor(R.color.color_ff4d3f));
		holder.videoSizeText.setTextColor(getResources().getColor(R.color.color_ce9324));
	}

	private void applyEndedStyle(ViewHolder holder) {
		holder.headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg2));
		holder.bountyTitle2Layout.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
		holder.endTimeText2.setTextColor(getResources().getColor(R.color.color_23232b));
		holder.bountyText2.setTextColor(getResources().getColor(R.color.color_23232b));
		holder.videoSizeText.setTextColor(getResources().getColor(R.color.color_919191));
	}

	/**
	 * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder {
		TextView timeText;// 标题下"发布时间"
		TextView descText;// 描述文本
		TextView bountyText1, bountyText2;// 赏金
		TextView endTimeText1, endTimeText2; // 到什么时间结束
		TextView videoSizeText; // 视频个数
		/**
		 * The one headView per row that getView hides only at position 0.
		 */
		View headView;// 应对不同时间上的处理
		View headTitleBg;// 应对不同时间上的处理,
		RelativeLayout bountyTitle1Layout, bountyTitle2Layout; // 应对不同时间上的处理
		private View videoListLayout;
		/**
		 * Five fixed thumbnail slots, each made of a container, an image and a rank label.
		 */
		RelativeLayout top1Layout, top2Layout, top3Layout, top4Layout, top5Layout;
		SimpleDraweeView top1Image, top2Image, top3Image, top4Image, top5Image;
		TextView topText1, topText2, topText3, topText4, topText5;

		public ViewHolder(View view) {
			headView = view.findViewById(R.id.head);
			descText = (TextView) view.findViewById(R.id.desc);
			timeText = (TextView) view.findViewById(R.id.time);

			headTitleBg = view.findViewById(R.id.reward_head_title_bg);// 应对不同时间上的处理
			bountyTitle1Layout = (RelativeLayout) view.findViewById(R.id.bounty_title1);
			bountyText1 = (TextView) view.findViewById(R.id.bounty1);
			endTimeText1 = (TextView) view.findViewById(R.id.end_time1);
			videoListLayout = view.findViewById(R.id.videolist_layout);

			headTitleBg = view.findViewById(R.id.reward_head_title_bg);// 应对不同时间上的处理
			bountyTitle2Layout = (RelativeLayout) view.findViewById(R.id.bounty_title2);
			bountyText2 = (TextView) view.findViewById(R.id.bounty2);
			endTimeText2 = (TextView) view.findViewById(R.id.end_time2);
			videoSizeText = (TextView) view.findViewById(R.id.video_size2);

			top1Layout = (RelativeLayout) view.findViewById(R.id.top1_layout);
			top2Layout = (RelativeLayout) view.findViewById(R.id.top2_layout);
			top3Layout = (RelativeLayout) view.findViewById(R.id.top3_layout);
			top4Layout = (RelativeLayout) view.findViewById(R.id.top4_layout);
			top5Layout = (RelativeLayout) view.findViewById(R.id.top5_layout);

			top1Image = (SimpleDraweeView) view.findViewById(R.id.top1);
			top2Image = (SimpleDraweeView) view.findViewById(R.id.top2);
			top3Image = (SimpleDraweeView) view.findViewById(R.id.top3);
			top4Image = (SimpleDraweeView) view.findViewById(R.id.top4);
			top5Image = (SimpleDraweeView) view.findViewById(R.id.top5);

			topText1 = (TextView) view.findViewById(R.id.tv_top1);
			topText2 = (TextView) view.findViewById(R.id.tv_top2);
			topText3 = (TextView) view.findViewById(R.id.tv_top3);
			topText4 = (TextView) view.findViewById(R.id.tv_top4);
			topText5 = (TextView) view.findViewById(R.id.tv_top5);
		}

	}
	/**
	 * All five slots are first set INVISIBLE, which keeps their space but clears stale images from
	 * a recycled row. Then one slot is filled per URL, up to five; extra URLs are ignored. Each
	 * image is sized as a square of getThumbnailSize and labelled with its rank through
	 * StringUtils.formatRank.
	 */
	private void showTopThumbnails(ViewHolder holder, ArrayList<String> imgUrls) {
		holder.top1Layout.setVisibility(View.INVISIBLE);
		holder.top2Layout.setVisibility(View.INVISIBLE);
		holder.top3Layout.setVisibility(View.INVISIBLE);
		holder.top4Layout.setVisibility(View.INVISIBLE);
		holder.top5Layout.setVisibility(View.INVISIBLE);
		int thumbnailSize = getThumbnailSize();
		String index;
		for (int i = 0; i < imgUrls.size(); i++) {
			if (i == 0) {
				holder.top1Layout.setVisibility(View.VISIBLE);
				holder.top1Image.setImageURI(ImageUrlUtils.getUri(imgUrls.get(i)));
				holder.top1Image.getLayoutParams().width = thumbnailSize;
				holder.top1Image.getLayoutParams().height = thumbnailSize;
				index = "1";
				holder.topText1.setText(StringUtils.formatRank(index));

			} else if (i == 1) {
				holder.top2Layout.setVisibility(View.VISIBLE);
				holder.top2Image.setImageURI(ImageUrlUtils.getUri(imgUrls.get(i)));
				holder.top2Image.getLayoutParams().width = thumbnailSize;
				holder.top2Image.getLayoutParams().height = thumbnailSize;
				index = "2";
				holder.topText2.setText(StringUtils.formatRank(index));
			} else if (i == 2) {
				holder.top3Layout.setVisibility(View.VISIBLE);
				holder.top3Image.setImageURI(ImageUrlUtils.getUri(imgUrls.get(i)));
				holder.top3Image.getLayoutParams().width = thumbnailSize;
				holder.top3Image.getLayoutParams().height = thumbnailSize;
				index = "3";
				holder.topText3.setText(StringUtils.formatRank(index));
			} else if (i == 3) {
				holder.top4Layout.setVisibility(View.VISIBLE);
				holder.top4Image.setImageURI(ImageUrlUtils.getUri(imgUrls.get(i)));
				holder.top4Image.getLayoutParams().width = thumbnailSize;
				holder.top4Image.getLayoutParams().height = thumbnailSize;
				index = "4";
				holder.topText4.setText(StringUtils.formatRank(index));
			}else if (i == 4) {
				holder.top5Layout.setVisibility(View.VISIBLE);
				holder.top5Image.setImageURI(ImageUrlUtils.getUri(imgUrls.get(i)));
				holder.top5Image.getLayoutParams().width = thumbnailSize;
				holder.top5Image.getLayoutParams().height = thumbnailSize;
				index = "5";
				holder.topText5.setText(StringUtils.formatRank(index));
			}
		}		
		
	}
	/**
	 * Divides the screen width, minus 90dp, evenly among five thumbnails. For example, 1080px at
	 * density 3 gives 1080 − 270 = 810 and 810 / 5 = 162px per side.
	 */
	private int getThumbnailSize() {
		int w = ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 30f * 3);
		return  w / 5;
	}
	
	@Override
	public void onClick(View v) {
		// Reports the click to the NetworkBench agent before handling it.
		NBSEventTrace.onClickEvent(v);//此处添加后可获得点击事件的消息
		switch (v.getId()) {		 
		case R.id.now_new_reward:
			// Only a logged-in user is sent to StartRewardActivity; otherwise the tap does
			// nothing.
			if (VideoApplication.isLoggedIn()) {
				Intent intent = new Intent(getActivity(),
						StartRewardActivity.class);
				getActivity().startActivity(intent);
			}
			break;

		}
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position,
			long id) {
		POReward reward = getItem(position);
		int displayStatus = reward.displayStatus;
		// Rewards with status 1301–1304 only show an "ended" toast; any other status opens
		// RewardDetailAvtivity, with srwid passed as "rewardID".
		if (displayStatus == 1301
				|| displayStatus == 1302
				|| displayStatus == 1303
				|| displayStatus == 1304) {
			ToastUtils.show(getActivity(), R.string.reward_toast_end);
		} else {
 			Intent intent2 = new Intent(getActivity(),
					RewardDetailAvtivity.class);
			intent2.putExtra("rewardID", getItem(position).srwid);
			startActivity(intent2);
		}
	}


	
	/**
	 * Written by loadPage and read by onDataLoaded to fill the header.
	 */
	private String totalBonus;//总赏金
	private int totalCount;
	/**
	 * 获取我悬赏数据
	 */
	@Override
	protected List<POReward> loadPage(int pageIndex, int count) throws Exception {
		ArrayList<POReward> items=new ArrayList<POReward>();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setText(R.string.checknetwork);
		}else if(NetworkUtils.isNetworkAvailable(getActivity()) && isAdded()){
			PORewardList myRewardlist = RewardApi.getRewardList(getActivity(),
					VideoApplication.getUserId(), false, true, "", this.pageIndex, 10);
			// The totals are updated only when a response with a list arrives, so a failed call
			// keeps the previous header values.
			if(myRewardlist != null && myRewardlist.rewardList != null){
				totalCount = myRewardlist.total;
				totalBonus = myRewardlist.totalBonus;
				items.addAll(myRewardlist.rewardList);
			}
			return items;
		}
		return null;
	}

}
