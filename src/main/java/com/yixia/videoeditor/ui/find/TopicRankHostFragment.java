/*
 * Shows a ranking of topic hosts from FeedService.getHostRanks. Adapter position 0 is a rule-text
 * row, and each later position p shows item p-1. Positions 1 to 3 show medal drawables and the
 * rest a zero-padded number. Tapping a row opens TopicActivity for that topic, and tapping a row's
 * avatar opens the host's MyPage. onClick routes both avatar and empty-view taps, the latter to a
 * retry. onPostLoad adds a text footer once more data is reported.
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
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.listview.LoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.util.List;

public class TopicRankHostFragment extends FragmentPagePull<POTopic> implements View.OnClickListener {

    /**
     * Stays null until a load reports more data; onCreateView resets it so a recreated view can
     * get its own footer.
     */
    private TextView footer;

    /**
     * Lookups for one host row, built when a row is inflated and stored as its tag; numView is
     * made italic once here.
     */
    public class HostItemHolder {
        private SimpleDraweeView iconView;
        private ImageView sinaVView;
        private TextView hostView;
        private TextView topicView;
        private TextView numView;

        HostItemHolder(View view) {
            iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
            sinaVView = (ImageView) view.findViewById(R.id.sina_v);
            hostView = (TextView) view.findViewById(R.id.host);
            topicView = (TextView) view.findViewById(R.id.topic);
            numView = (TextView) view.findViewById(R.id.num);
            numView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent because the fragment framework attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_down, null);
        footer = null;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty-view taps go to onClick, which retries for the R.id.nodata id.
        emptyView.setOnClickListener(this);
        refresh();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Shifts past the rule row at position 0; positions 0 and 1 both map to item 0, and a
        // topic opens only when its stpid is non-empty.
        int index = position - 1 >= 0 ? position - 1 : 0;
        POTopic topic = getItem(index);
        if (topic != null && StringUtils.isNotEmpty(topic.stpid)) {
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("stpId", topic.stpid);
            intent.putExtra("stpName", topic.topic);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected List<POTopic> loadPage(int pageIndex, int pageSize) throws Exception {
        // Uses the fields this.pageIndex and limit rather than the parameters.
        return FeedService.getHostRanks(this.pageIndex, limit);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the rule row and type 1 a host row; with two view types, the list recycles
        // each kind only into its own kind.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One extra position for the rule row, so an empty list still has a count of 1.
        return items.size() + 1;
    }

    @Override
    protected void onPostLoad() {
        super.onPostLoad();

        // When pageIndex is 2, the list is positioned at entry 1.
        if (pageIndex == 2) {
            listView.setSelection(1);
        }
        // The footer TextView is added once, on the first load that reports more data.
        if (hasMore && footer == null) {
            footer = new TextView(this.getActivity());
            footer.setTextSize(12);
            footer.setTextColor(getResources().getColor(R.color.user_assist_color));
            footer.setText(R.string.rank_host_footer);
            footer.setGravity(Gravity.CENTER);
            // Padding is 15dp left and right and 10dp top and bottom, converted to pixels for the
            // device.
            footer.setPadding(DensityUtils.dp2px(this.getActivity(), 15), DensityUtils.dp2px(this.getActivity(), 10), DensityUtils.dp2px(this.getActivity(), 15), DensityUtils.dp2px(this.getActivity(), 10));
            ((LoadMoreListView) listView).addFooterView(footer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HostItemHolder holder;
        switch (getItemViewType(position)) {
            case 0:
                // The rule row is built anew on every call and ignores convertView.
                TextView text = new TextView(this.getActivity());
                text.setTextColor(getResources().getColor(R.color.user_assist_color));
                text.setTextSize(12);
                text.setGravity(Gravity.CENTER);
                text.setPadding(DensityUtils.dp2px(this.getActivity(), 15), DensityUtils.dp2px(this.getActivity(), 10), DensityUtils.dp2px(this.getActivity(), 15), DensityUtils.dp2px(this.getActivity(), 10));
                convertView = text;
                text.setText(getString(R.string.host_rank_rule));
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_item, null);
                    holder = new HostItemHolder(convertView);
                    // The avatar listener is attached only when the row is inflated. The position
                    // tag is refreshed on every bind, so a recycled avatar reports the row it now
                    // shows.
                    holder.iconView.setOnClickListener(this);

                    convertView.setTag(holder);
                } else {
                    holder = (HostItemHolder) convertView.getTag();
                }
                holder.iconView.setTag(position);

                // Here position is at least 1, so this is item position-1.
                POTopic topic = getItem(position - 1 > 0 ? position - 1 : 0);
                // Text, icon and verified badge are bound only when the topic and its user are
                // both present.
                if (topic != null && topic.user != null) {
                    holder.topicView.setText((topic.topic));
                    holder.iconView.setImageURI(ImageUrlUtils.getUri(topic.user.icon));
                    ChannelItemBinder.setVerifiedIcon(holder.sinaVView, topic.user.talent_v, topic.user.sinaV);
                    holder.hostView.setText(topic.user.nickname);
                }

                // Ranks 1 to 3 clear the number text and show a medal drawable instead.
                switch (position) {
                    case 1:
                        holder.numView.setText("");
                        holder.numView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_01, 0, 0, 0);
                        break;
                    case 2:
                        holder.numView.setText("");
                        holder.numView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_02, 0, 0, 0);
                        break;
                    case 3:
                        holder.numView.setText("");
                        holder.numView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_03, 0, 0, 0);
                        break;
                    default:
                        // Clears any medal a recycled row may still carry. A single-digit position
                        // is zero-padded, so 7 shows "07" and 12 shows "12".
                        holder.numView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.numView.setText(String.valueOf(position).length() <= 1 ? "0" + position : "" + position);
                        break;
                }
                break;
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {
            case R.id.nodata:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                refresh();
                break;

            case R.id.icon:
                // The tag is the Integer position stored in getView.
                int position = (Integer) v.getTag();
                // Position 0 is the rule row, so only host rows open a profile, using item
                // position-1.
                if (position > 0) {
                    int index = position - 1 >= 0 ? position - 1 : 0;
                    POTopic topic = getItem(index);
                    if (topic != null && topic.user != null) {
                        Intent intent = new Intent(getActivity(), MyPage.class);
                        intent.putExtra("suid", topic.user.suid);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }

    }
}
