/*
 * Shows a topic ranking from FeedService.getTopicRanks; the "loadType" argument picks the ranking,
 * and 0 shows the new-rank rule text instead of the top-rank rule text. Position 0 is that rule
 * row, and each later position p is bound from item p-1 by bindRankItem. bindRankItem shows the
 * title, a new badge, the cover, the host name, a two-digit rank and a rise or fall marker. A
 * StatisticsTracker records how many items each load returns while the page is visible, and
 * records a click before TopicActivity opens.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.FeedService;
import com.yixia.videoeditor.po.POTopicRank;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.StatisticsTracker;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

public class TopicRankTopFragment extends FragmentPagePull<POTopicRank> implements View.OnClickListener {

    /**
     * Lookups for one ranked-topic row, built when a row is inflated and stored as its tag;
     * numView is made italic once here.
     */
    public class TopItemHolder {
        private SimpleDraweeView coverView;
        private ImageView newBadgeView;
        private TextView titleView;
        private TextView hostView;
        private TextView numView;
        private TextView numImgView;// 上移多少位图片显示;

        TopItemHolder(View view) {
            coverView = (SimpleDraweeView) view.findViewById(R.id.cover);
            titleView = (TextView) view.findViewById(R.id.title);
            hostView = (TextView) view.findViewById(R.id.host);
            numView = (TextView) view.findViewById(R.id.num);
            numView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            numImgView = (TextView) view.findViewById(R.id.num_img);
            newBadgeView = (ImageView) view.findViewById(R.id.topic_new);
        }
    }

    /**
     * Read from the fragment arguments in onViewCreated; it goes to getTopicRanks and picks the
     * rule text.
     */
    private int loadType = 0;
    private StatisticsTracker rankStat;
    /**
     * The same id tags exposures and clicks and is passed as the fromPage extra.
     */
    private int statTopicId = 10006;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_down, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to be set; getInt yields 0 when the key is missing.
        loadType = getArguments().getInt("loadType");
        emptyView.setOnClickListener(this);
        // The tracker is created before refresh, so the first load's exposure can be recorded.
        rankStat = new StatisticsTracker(true);
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Skips the rule row; positions 0 and 1 both map to item 0. A click is recorded and the
        // topic opened only when it has a non-empty stpid.
        int index = position - 1 >= 0 ? position - 1 : 0;
        POTopicRank topic = getItem(index);
        if (topic != null && topic.topic != null && StringUtils.isNotEmpty(topic.topic.stpid)) {
            if (rankStat != null) {
                // 当前页面统计
                rankStat.click(statTopicId);
            }
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("stpId", topic.topic.stpid);
            intent.putExtra("stpName", topic.topic.title);
            intent.putExtra("fromPage", statTopicId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected List<POTopicRank> loadPage(int pageIndex, int pageSize) throws Exception {
        // Uses the fields this.pageIndex and limit and passes loadType to select the ranking.
        List<POTopicRank> datas = FeedService.getTopicRanks(this.pageIndex, limit, loadType);
        // Exposure is counted only while the page is visible to the user; a null result counts as
        // 0.
        if (getUserVisibleHint() && rankStat != null) {
            rankStat.expose(statTopicId, datas != null ? datas.size() : 0);
        }
        return datas;
    }

    @Override
    protected void onPostLoad() {
        super.onPostLoad();

        // When pageIndex is 2, the list is positioned at entry 1.
        if (pageIndex == 2) {
            listView.setSelection(1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra position for the rule row.
        return items.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no row while the fragment is detached, since every branch needs the activity's
        // resources.
        if (getActivity() == null)
            return null;

        View view = null;
        TopItemHolder holder;
        switch (getItemViewType(position)) {
            case 0:
                TextView text = new TextView(getActivity());
                text.setTextColor(getResources().getColor(R.color.color_919191));
                text.setTextSize(12);
                text.setGravity(Gravity.CENTER);
                text.setPadding(DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 10),
                        DensityUtils.dp2px(getActivity(), 15), DensityUtils.dp2px(getActivity(), 10));
                // The rule row is rebuilt on every call with the text for loadType.
                text.setText(loadType == 0 ? getString(R.string.new_rank_rule) : getString(R.string.top_rank_rule));
                view = text;
                break;

            case 1:
                if (convertView == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.topic_top_item, null);
                    holder = new TopItemHolder(view);
                    view.setTag(holder);

                } else {
                    holder = (TopItemHolder) convertView.getTag();
                    view = convertView;
                }

                // Item position-1, since this branch handles positions from 1 up.
                POTopicRank topic = getItem(position - 1 > 0 ? position - 1 : 0);

                bindRankItem(topic, holder, position);
                break;

            default:
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Leaves the row untouched when the item or its topic is null. The position is the adapter
     * position, so rank 1 is the first row after the rule row.
     */
    public void bindRankItem(POTopicRank item, TopItemHolder holder, int position) {
        if (item != null && item.topic != null) {
            holder.titleView.setText(item.topic.title);
            // 显示新话题标识
            if (item.newa > 0) {
                holder.newBadgeView.setVisibility(View.VISIBLE);
            } else {
                holder.newBadgeView.setVisibility(View.GONE);
            }

            holder.coverView.setImageURI(ImageUrlUtils.getUri(item.topic.pic));
            // INVISIBLE keeps the row layout stable when there is no host name, and the format
            // then receives "".
            holder.hostView.setVisibility(StringUtils.isNotEmpty(item.hostNickName) ? View.VISIBLE : View.INVISIBLE);
            holder.hostView.setText(getString(R.string.topic_host_format,
                    StringUtils.isNotEmpty(item.hostNickName) ? item.hostNickName : ""));
            // A single-digit rank is zero-padded: 5 shows "05" and 15 shows "15".
            holder.numView.setText(String.valueOf(position).length() <= 1 ? "0" + position : "" + position);
            holder.numView.setTextColor((position < 4) ? getResources().getColor(R.color.my_expert_color) : getResources()
                    .getColor(R.color.user_assist_color));// 前3名显示不同的颜色

            if (item.rise != 0) {// 排名有上升或下降
                holder.numImgView.setVisibility(View.VISIBLE);
                // Shows the size of the change with the direction as a drawable: a rise of -3
                // shows "3" with the down marker.
                holder.numImgView.setText(Math.abs(item.rise) + "");
                holder.numImgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        (item.rise > 0) ? R.drawable.topic_rank_rising : R.drawable.topic_rank_down, 0);
            } else {
                holder.numImgView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            // Retry from the empty view: shows loading, hides the empty view and reloads.
            case R.id.nodata:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                refresh();
                break;
            default:
                break;
        }

    }
}
