/*
 * Shows a paged list of rewards from RewardApi for one rewardSource in a pull-to-refresh list,
 * through overrides of the FragmentPagePull base. loadPage fetches a page of up to ten items, and
 * onDataLoaded adjusts the end-of-list footer, the empty view and the offline message. getView
 * binds each POReward into a recycled row through ViewHolder, with bindEndTime and
 * buildColoredTime building the coloured remaining-time text and bindTopThumbs filling up to five
 * thumbnails. tabIndex and rewardSource come from the arguments in onAttach, and rewardStyle is
 * read in onViewCreated, before rows are bound. Tapping a row opens its detail page, tapping an
 * avatar opens the raiser's page, and tapping the empty view retries the load.
 */
package com.yixia.videoeditor.ui.reward.fragment;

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
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.LanguageUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FragmentRewardforSystem extends
        FragmentPagePull<POReward> implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * The inherited listView seen as the pull-to-refresh type, so that footer and load-finished
     * calls can be made on it.
     */
    protected PullRefreshAndLoadMoreListView listView15;
    private RewardforSystemAvtivity rewardActivity;
    /**
     * Set by ensureLoaded after its first refresh so that later calls do not request again;
     * nothing in this class resets it.
     */
    boolean dataRequested;
    /**
     * Inflated once by addFooter and then reused, so removeFooter can remove the same instance it
     * added.
     */
    View footerView = null;
    /**
     * Language type read in onViewCreated. buildColoredTime uses it to pick the span offsets for
     * the remaining-time text.
     */
    private int rewardStyle;
    private int tabIndex;
    /**
     * Passed unchanged to RewardApi.getRewardList on every page request.
     */
    private String rewardSource;

    public FragmentRewardforSystem() {

    }

    /**
     * tabIndex and rewardSource are kept in the arguments as well, so a page the system rebuilds
     * through the no-argument constructor reads them back in onAttach.
     */
    public FragmentRewardforSystem(int tabIndex, String rewardSource) {
        this.tabIndex = tabIndex;
        this.rewardSource = rewardSource;
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putString("rewardSource", rewardSource);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_rewardforsystem,
                container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the layout's list is a PullRefreshAndLoadMoreListView. Any other
        // ListView type throws ClassCastException here.
        listView15 = (PullRefreshAndLoadMoreListView) listView;
        listView15.setHeaderDividersEnabled(false);
        listView15.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Tapping the empty view reaches onClick, which retries the load when the network is up.
        emptyView.setOnClickListener(this);
        // Read here rather than in getView, so every bound row uses the same value for the life of
        // the view.
        rewardStyle = LanguageUtils.getLanguageType(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments win over the constructor fields, so both construction paths end with the same
        // tabIndex and rewardSource.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tabIndex");
            rewardSource = getArguments().getString("rewardSource");
        }
        // When the host is any other activity, rewardActivity stays null.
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
        // Tab 0 calls into rewardActivity, so a fragment built with tabIndex 0 must be hosted by
        // RewardforSystemAvtivity.
        if (tabIndex == 0) {
            rewardActivity.selectTab(0);
        }

    }

    /**
     * Only the first call triggers refresh. Later calls return at once, so this is safe to call
     * each time the page is shown.
     */
    public void ensureLoaded() {
        if (!dataRequested) {
            refresh();
            dataRequested = true;
        }
    }

    @Override
    protected void onDataLoaded(List<POReward> datas, String message) {
        // Skips all view work once the host is gone or finishing, so late results never touch a
        // dead UI.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.onDataLoaded(datas, message);
            // When the base reports no more pages, the end footer is taken off first.
            if (!hasMore) {
                removeFooter();
            }
            // A null page or one shorter than the fixed size of 10 sets hasMore to true, adds the
            // footer and reports the load as finished. For example, a page of 4 items goes through
            // this branch, while a full page of 10 does not.
            if ((datas == null || datas.size() < 10) && listView15 != null) {
                hasMore = true;
                addFooter();
                listView15.onLoadFinished(true);
            }
            // Any non-empty page shows the list and hides the empty view. An empty page with the
            // network up changes nothing. An empty page while offline shows the toast and message,
            // but only when the fragment is resumed.
            if (null != datas && datas.size() != 0) {
                emptyView.setVisibility(View.GONE);
                listView15.setVisibility(View.VISIBLE);

            } else if (NetworkUtils.isNetworkAvailable(getActivity())) {

            } else {
                if (isResumed()) {
                    ToastUtils2.showNoNetwork();
                    emptyView.setText(R.string.checknetwork);
                }
            }
        }
    }

    // region 分页加载
    // 添加footerView
    private void addFooter() {
        // Inflating only on the first call keeps a single footer instance. Each call still adds it
        // to the list again.
        if (footerView == null) {
            footerView = RelativeLayout.inflate(getActivity(),
                    R.layout.detail_page_end_footer, null);
        }
        listView15.addFooterView(footerView);
    }

    // 移除footerView
    private void removeFooter() {
        // Any exception from removeFooterView is printed and swallowed, so a failed removal never
        // stops onDataLoaded.
        try {
            if (footerView != null) {
                listView15.removeFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views looked up only when there is no view to recycle.
        // Recycled rows reuse the ViewHolder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_rewardvideos_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final POReward reward = getItem(position);

        // Rewards with thumbnails show the second bounty title with the thumbnail strip. Others
        // show the first title only. Both branches apply the same background, colours and
        // remaining time, so a recycled row never keeps the other branch's state.
        if (reward.videoThumbnailList != null
                && reward.videoThumbnailList.size() != 0) {
            holder.bountyTitle1.setVisibility(View.GONE);
            holder.bountyTitle2.setVisibility(View.VISIBLE);
            holder.rewardHeadTitleBg.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.reward_head_title_forme_bg));
            holder.bountyTitle1.setBackgroundColor(getResources().getColor(
                    R.color.color_fff5e5));

            holder.bounty1.setTextColor(getResources().getColor(
                    R.color.color_ff4d3f));

            bindTopThumbs(holder, reward.videoThumbnailList);

            bindEndTime(holder, reward);

        } else {
            holder.bountyTitle1.setVisibility(View.VISIBLE);
            holder.bountyTitle2.setVisibility(View.GONE);
            holder.rewardHeadTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_forme_bg));
            holder.bountyTitle1.setBackgroundColor(getResources().getColor(
                    R.color.color_fff5e5));
            holder.bounty1.setTextColor(getResources().getColor(
                    R.color.color_ff4d3f));
            bindEndTime(holder, reward);

        }
        holder.videoSize.setText(getResources().getString(
                R.string.reward_video_size,
                reward.videoSum));

        // bounty1 and bounty2 get the same amount, so whichever title is visible shows it.
        holder.bounty1.setText(getString(R.string.title_reward_bounty,
                reward.totalBonus));
        holder.bounty2.setText(getString(R.string.title_reward_bounty,
                reward.totalBonus));

        // raiserInfo is read without a null check, so every reward must carry one.
        holder.avatar.setImageURI(ImageUrlUtils.getUri(reward.raiserInfo.icon));

        setVipIcon(holder.sinaV, reward.raiserInfo.org_v, reward.raiserInfo.v);

        holder.nickname.setText(reward.raiserInfo.nick);

        holder.beginTime.setText(TimeUtils.formatTime(reward.startTime,
                getActivity()));

        // A description longer than 100 characters is shown as its first 99 characters plus "...".
        // A 150-character description therefore becomes 102 characters, while one of exactly 100
        // is shown whole.
        if (reward.desc != null && reward.desc.length() > 100) {
            StringBuilder builder = new StringBuilder();
            builder.append(reward.desc.substring(0, 99)).append("...");
            holder.desc.setText(builder.toString());
        } else {
            holder.desc.setText(reward.desc);
        }

        // The listener is set again on every bind so that it captures this position's reward. A
        // recycled row would otherwise open the previous reward's raiser.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                openRaiserPage(reward);
            }
        });
        return convertView;
    }

    /**
     * Turns reward.timeRemain into text through TimeUtils.getRemainingTime. States 0 to 3 each
     * pick their own format string filled with the amount and coloured by buildColoredTime. State
     * 4 shows the ended text. Any other state leaves both views with their earlier text. Both
     * end-time views always get the same text, so it shows under either bounty title.
     */
    private void bindEndTime(ViewHolder viewHolder, POReward reward) {
        TimeUtils.RemainingTime remainingTime = TimeUtils
                .getRemainingTime(reward.timeRemain);

        StringBuilder stringBuilder = new StringBuilder();
        SpannableString spannableString = null;
        switch (remainingTime.state) {
            case 0:
                stringBuilder.append(getResources().getString(
                        R.string.reward_endtime0,
                        remainingTime.amount));
                spannableString = buildColoredTime(stringBuilder.toString(),
                        remainingTime.amount);
                viewHolder.endTime1.setText(spannableString);
                viewHolder.endTime2.setText(spannableString);
                break;
            case 1:

                stringBuilder.append(getResources().getString(
                        R.string.reward_endtime1,
                        remainingTime.amount));

                spannableString = buildColoredTime(stringBuilder.toString(),
                        remainingTime.amount);

                viewHolder.endTime1.setText(spannableString);
                viewHolder.endTime2.setText(spannableString);

                break;
            case 2:
                stringBuilder.append(getResources().getString(
                        R.string.reward_endtime2,
                        remainingTime.amount));

                spannableString = buildColoredTime(stringBuilder.toString(),
                        remainingTime.amount);

                viewHolder.endTime1.setText(spannableString);
                viewHolder.endTime2.setText(spannableString);

                break;
            case 3:
                stringBuilder.append(getResources().getString(
                        R.string.reward_endtime3,
                        remainingTime.amount));
                spannableString = buildColoredTime(stringBuilder.toString(),
                        remainingTime.amount);

                viewHolder.endTime1.setText(spannableString);
                viewHolder.endTime2.setText(spannableString);

                break;

            case 4:
                viewHolder.endTime1.setText(getText(R.string.reward_status_end));
                viewHolder.endTime2.setText(getText(R.string.reward_status_end));
                break;
        }
    }

    /**
     * Colours the amount inside the formatted text. The offset where the amount starts depends on
     * rewardStyle: 0 for style 3, 6 for styles 1 and 2, 4 for style 5, and 7 for style 4. Any
     * other style returns the text without spans. With offset 6, amount "12" and a 15-character
     * text, the spans are [0,6) color_563b10, [6,8) color_ff4d3f and [8,15) color_563b10. The text
     * must hold at least offset plus the amount's length, or setSpan throws.
     */
    private SpannableString buildColoredTime(String totalTime, String time) {
        SpannableString spannableString = new SpannableString(totalTime);
        if (rewardStyle == 3) {
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_ff4d3f)), 0, time.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), time.length(),
                    totalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (rewardStyle == 1
                || rewardStyle == 2) {

            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), 0, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_ff4d3f)), 6, time
                            .length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), time.length() + 6,
                    totalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (rewardStyle == 5) {
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), 0, 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_ff4d3f)), 4, time
                            .length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), time.length() + 4,
                    totalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        } else if (rewardStyle == 4) {
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), 0, 7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_ff4d3f)), 7, time
                            .length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.color_563b10)), time.length() + 7,
                    totalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannableString;
    }

    /**
     * The checks run in order. orgv 0 with v set shows the yellow icon, orgv 1 to 7 shows the blue
     * one, and orgv 220 shows the yellow one. Everything else, including orgv 0 without v, hides
     * the icon with INVISIBLE, so its space in the layout is kept.
     */
    private static void setVipIcon(ImageView v_icon, int orgv, boolean v) {
        if (v_icon != null && v_icon != null) {
            if (orgv == 0 && v) {
                v_icon.setImageResource(R.drawable.v_yellow_big);
                v_icon.setVisibility(View.VISIBLE);
            } else if (orgv >= 1 && orgv <= 7) {
                v_icon.setImageResource(R.drawable.v_blue_big);
                v_icon.setVisibility(View.VISIBLE);
            } else if (orgv == 220) {
                v_icon.setImageResource(R.drawable.v_yellow_big);
                v_icon.setVisibility(View.VISIBLE);
            } else {
                v_icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds a row's child views, looked up once at inflation so that rebinding a recycled row
     * skips findViewById.
     */
    static class ViewHolder {
        View headView;
        SimpleDraweeView avatar; // 红包详情，头像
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

        RelativeLayout top1Layout;
        RelativeLayout top2Layout;
        RelativeLayout top3Layout;
        RelativeLayout top4Layout;
        RelativeLayout top5Layout;

        SimpleDraweeView top1Image;
        SimpleDraweeView top2Image;
        SimpleDraweeView top3Image;
        SimpleDraweeView top4Image;
        SimpleDraweeView top5Image;

        TextView tvTop1;
        TextView tvTop2;
        TextView tvTop3;
        TextView tvTop4;
        TextView tvTop5;


        /**
         * The parameter is the row root. The headView field is set to the row's R.id.head child,
         * not to the root.
         */
        public ViewHolder(View headView) {
            this.headView = headView.findViewById(R.id.head);
            this.avatar = (SimpleDraweeView) headView
                    .findViewById(R.id.icon);
            this.sinaV = (ImageView) headView.findViewById(R.id.sina_v);
            this.nickname = (TextView) headView.findViewById(R.id.nickname);
            this.beginTime = (TextView) headView.findViewById(R.id.begin_time);
            this.relation = (TextView) headView.findViewById(R.id.relation);
            this.topicVideoCount = (TextView) headView
                    .findViewById(R.id.topic_video_count);
            this.desc = (TextView) headView.findViewById(R.id.desc);

            this.bountyTitle1 = (RelativeLayout) headView
                    .findViewById(R.id.bounty_title1);
            this.bounty1 = (TextView) headView
                    .findViewById(R.id.bounty1);
            this.endTime1 = (TextView) headView
                    .findViewById(R.id.end_time1);

            this.rewardHeadTitleBg = headView
                    .findViewById(R.id.reward_head_title_bg);

            this.bountyTitle2 = (RelativeLayout) headView
                    .findViewById(R.id.bounty_title2);
            this.bounty2 = (TextView) headView
                    .findViewById(R.id.bounty2);
            this.endTime2 = (TextView) headView
                    .findViewById(R.id.end_time2);

            this.videoSize = (TextView) headView.findViewById(R.id.video_size);

            this.top1Layout = (RelativeLayout) headView
                    .findViewById(R.id.top1_layout);
            this.top2Layout = (RelativeLayout) headView
                    .findViewById(R.id.top2_layout);
            this.top3Layout = (RelativeLayout) headView
                    .findViewById(R.id.top3_layout);
            this.top4Layout = (RelativeLayout) headView
                    .findViewById(R.id.top4_layout);
            this.top5Layout = (RelativeLayout) headView
                    .findViewById(R.id.top5_layout);

            this.top1Image = (SimpleDraweeView) headView
                    .findViewById(R.id.top1);
            this.top2Image = (SimpleDraweeView) headView
                    .findViewById(R.id.top2);
            this.top3Image = (SimpleDraweeView) headView
                    .findViewById(R.id.top3);
            this.top4Image = (SimpleDraweeView) headView
                    .findViewById(R.id.top4);
            this.top5Image = (SimpleDraweeView) headView
                    .findViewById(R.id.top5);

            this.tvTop1 = (TextView) headView.findViewById(R.id.tv_top1);
            this.tvTop2 = (TextView) headView.findViewById(R.id.tv_top2);
            this.tvTop3 = (TextView) headView.findViewById(R.id.tv_top3);
            this.tvTop4 = (TextView) headView.findViewById(R.id.tv_top4);
            this.tvTop5 = (TextView) headView.findViewById(R.id.tv_top5);


        }
    }

    /**
     * All five slots are hidden first so a recycled row never shows thumbnails from an earlier
     * reward. Slots then open in order, one per entry, for the first five entries only. Each image
     * gets a square of getThumbSize pixels and a rank label from 1 to 5. A list of 3 shows slots 1
     * to 3, and a list of 7 shows slots 1 to 5.
     */
    private void bindTopThumbs(ViewHolder viewHolder,
                               ArrayList<String> thumbs) {
        viewHolder.top1Layout.setVisibility(View.GONE);
        viewHolder.top2Layout.setVisibility(View.GONE);
        viewHolder.top3Layout.setVisibility(View.GONE);
        viewHolder.top4Layout.setVisibility(View.GONE);
        viewHolder.top5Layout.setVisibility(View.GONE);

        int thumbSize = getThumbSize();

        for (int i = 0; i < thumbs.size(); i++) {
            if (i == 0) {
                viewHolder.top1Layout.setVisibility(View.VISIBLE);

                viewHolder.top1Image.setImageURI(ImageUrlUtils
                        .getUri(thumbs.get(i)));
                // The layout params are changed in place with no requestLayout call, so the new
                // size applies on the next layout pass.
                viewHolder.top1Image.getLayoutParams().width = thumbSize;
                viewHolder.top1Image.getLayoutParams().height = thumbSize;

                viewHolder.tvTop1.setText(StringUtils.formatRank("1"));

            } else if (i == 1) {
                viewHolder.top2Layout.setVisibility(View.VISIBLE);

                viewHolder.top2Image.getLayoutParams().width = thumbSize;
                viewHolder.top2Image.getLayoutParams().height = thumbSize;

                viewHolder.top2Image.setImageURI(ImageUrlUtils
                        .getUri(thumbs.get(i)));
                viewHolder.tvTop2.setText(StringUtils.formatRank("2"));

            } else if (i == 2) {
                viewHolder.top3Layout.setVisibility(View.VISIBLE);

                viewHolder.top3Image.getLayoutParams().width = thumbSize;
                viewHolder.top3Image.getLayoutParams().height = thumbSize;

                viewHolder.top3Image.setImageURI(ImageUrlUtils
                        .getUri(thumbs.get(i)));
                viewHolder.tvTop3.setText(StringUtils.formatRank("3"));

            } else if (i == 3) {
                viewHolder.top4Layout.setVisibility(View.VISIBLE);

                viewHolder.top4Image.getLayoutParams().width = thumbSize;
                viewHolder.top4Image.getLayoutParams().height = thumbSize;

                viewHolder.top4Image.setImageURI(ImageUrlUtils
                        .getUri(thumbs.get(i)));
                viewHolder.tvTop4.setText(StringUtils.formatRank("4"));

            } else if (i == 4) {
                viewHolder.top5Layout.setVisibility(View.VISIBLE);

                viewHolder.top5Image.getLayoutParams().width = thumbSize;
                viewHolder.top5Image.getLayoutParams().height = thumbSize;

                viewHolder.top5Image.setImageURI(ImageUrlUtils
                        .getUri(thumbs.get(i)));
                viewHolder.tvTop5.setText(StringUtils.formatRank("5"));
            }
        }
    }

    private int getThumbSize() {
        // Splits the screen width left after a 90dp margin into five equal squares, rounded down
        // by integer division. On a 1080px screen at density 3, 90dp is 270px, which gives (1080 -
        // 270) / 5 = 162px.
        int thumbSize = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils
                .dp2px(getActivity(), 90.0F)) / 5;
        return thumbSize;
    }

    private void openRaiserPage(POReward reward) {
        // MyPage receives the raiser's suid and nick as extras under the keys "suid" and "nick".
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", reward.raiserInfo.suid);
        intent.putExtra("nick", reward.raiserInfo.nick);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            // Only clicks whose id is R.id.nodata are handled. Offline, the message is shown only
            // when the fragment is resumed. Online, the list and the empty view are hidden and the
            // loading view is shown before refresh runs.
            case R.id.nodata:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (isResumed()) {
                        ToastUtils.show(getActivity(),
                                R.string.checknetwork);
                        emptyView.setText(R.string.checknetwork);
                    }
                } else {
                    listView15.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    refresh();
                }
                break;
        }

    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position,
                                 long id) {
        // A null item is ignored. Otherwise RewardDetailAvtivity is opened with the reward's srwid
        // under the key "rewardID".
        POReward rewardFromSystem = getItem(position);
        if (null != rewardFromSystem) {
            Intent intent = new Intent(getActivity(),
                    RewardDetailAvtivity.class);
            intent.putExtra("rewardID", rewardFromSystem.srwid);
            startActivity(intent);
        }
    }

    /**
     * Runs the request with the base's pageIndex field and a fixed size of 10. The pageIndex and
     * pageSize arguments are not used. It returns null when offline or when the fragment is no
     * longer added. It returns an empty list when the API gives no list.
     */
    @Override
    protected List<POReward> loadPage(int pageIndex, int pageSize)
            throws Exception {
        List<POReward> rewards = new ArrayList<POReward>();
        // The offline branch sets the empty view's text before returning null.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyView.setText(R.string.checknetwork);
            return null;
        } else if (NetworkUtils.isNetworkAvailable(getActivity()) && isAdded()) {
            // Sends the app's current token and rewardSource, with two false flags passed as they
            // stand.
            PORewardList rewardList = RewardApi.getRewardList(getActivity(),
                    VideoApplication.getToken(), false, false, rewardSource,
                    this.pageIndex, 10);
            // Both a null response and a response without a list leave rewards empty.
            if (rewardList != null && rewardList.rewardList != null) {
                rewards.addAll(rewardList.rewardList);
            }
            return rewards;
        } else {
            return null;
        }
    }

}
