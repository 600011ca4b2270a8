/*
 * Shows a pull-to-refresh list of recommended topics, each row with a cover, title, optional
 * description and play and video counts, and opens TopicActivity when a row is tapped.
 * onViewCreated takes the base class's list view as a PullRefreshAndLoadMoreListView, adds an end
 * footer and makes the empty view retry on tap. It then resets paging through isNetworkAvailable,
 * which calls refresh. The base class calls loadPage to fetch pages from DiscoveryApi, and
 * onDataLoaded then toggles the footer text and tells the page listener. getView binds each row
 * through an ItemHolder kept in the row's tag, so recycled rows skip the view lookups.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.DiscoveryApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryTopic;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryTopicChannels;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryTopicChannels_pic;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.find.view.DiscoverTablebaseFragment;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.List;

/**
 * 话题推荐
 */

public class TopicFragment extends DiscoverTablebaseFragment<PODiscoveryTopic> implements
        AdapterView.OnItemClickListener, EventListener {

    // 屏幕类型
    private int screenType;

    /**
     * Index into a topic's channel list, used for the fallback cover when the topic has no usable
     * cover of its own; it stays 0, so the first channel's picture is used.
     */
    private int coverChannelIndex = 0;

    // 自定义listview
    private PullRefreshAndLoadMoreListView listView3;

    /**
     * Footer inflated once in onViewCreated; onDataLoaded shows its end text while hasMorePages()
     * is true and hides it otherwise.
     */
    private View footerView;

    /**
     * View lookups for one inflated topic row, created when a row is first inflated and stored as
     * that row's tag.
     */
    class ItemHolder {
        public SimpleDraweeView coverImage;
        public TextView descView;
        public TextView videoCountView, playCountView, titleView;
        public LinearLayout avatarLayout;
        public View sortView;
    }

    // 状态初始化
    private int stateLoading = 0x01, stateEmpty = 0x02, stateError = 0x3,
            stateEnd = 0x04;

    // 最多只加载 50 个话题.
    private int maxTopicCount = 50;

    // 后台分页大小
    private int pageSize3 = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.discovery_tablebase, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView compares this value with 3 to choose between thousands and ten-thousands
        // formatting for the counts.
        screenType = DeviceUtils.getLanguageType(getContext());
        // 初始化自定义listview
        listView3 = (PullRefreshAndLoadMoreListView) listView;
        // The cast requires the discovery_tablebase layout to supply a
        // PullRefreshAndLoadMoreListView as the base class's list view.
        listView3.setHeaderDividersEnabled(false);
        listView3.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView3.enablePullRefresh();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because addFooterView attaches it to the list.
        footerView = inflater.inflate(R.layout.discovery_topic_end, null);
        ((PullRefreshAndLoadMoreListView) listView).addFooterView(footerView);
        // The empty view is optional; when present it shows the request-error text and retries
        // when tapped.
        if (emptyView != null) {
            emptyView.setText(R.string.reqeust_error);
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);

                    // Offline, the toast and the new text appear only while the fragment is
                    // resumed, so a hidden page shows nothing.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        if (isResumed()) {
                            ToastUtils.show(getActivity(),
                                    R.string.checknetwork);
                            emptyView.setText(R.string.checknetwork);
                        }
                    } else {
                        // Shows the loading view and hides the empty view before refresh, so the
                        // retry is visible as progress; the listener is then told page 0 is
                        // deselected.
                        loadingView.setVisibility(View.VISIBLE);
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        refresh();
                        listener.onPageDeselected(0);
                    }
                }
            });
        }
        // Resets paging to the first page and starts the first load.
        isNetworkAvailable();
    }

    /**
     * Stores the page listener that the retry click and onDataLoaded notify.
     */
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is used as the item index with no offset. The topic opens with an empty
        // stpId and its title as stpName, and referPageId falls back to 0 without a parent tab.
        PODiscoveryTopic topic = getItem(position);
        if (topic != null) {
            Intent intent = new Intent(getContext(), TopicActivity.class);
            intent.putExtra("stpId", "");
            intent.putExtra("stpName", topic.getTitle());
            intent.putExtra("fromPage", 0);
            intent.putExtra("referPageId", parentTab != null ? parentTab.pageId : 0);
            startActivity(intent);
        }
    }

    /**
     * Uses the field this.pageIndex and the fixed page size pageSize3 (20), not the parameters.
     * Offline it sets the empty text and returns null.
     */
    @Override
    protected List loadPage(int pageIndex, int pageSize) throws Exception {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyView.setText(R.string.checknetwork);
            return null;
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // 话题推荐加载的上限
                if (items.size() < maxTopicCount || this.pageIndex == 1) {
                    return DiscoveryApi.getTopics(this.pageIndex, pageSize3);
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PODiscoveryTopic topic = items.get(position);
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            // Inflated with no parent; the ListView supplies the layout params when it adds the
            // row.
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.discovery_table_topic_item, null);
            holder.avatarLayout = (LinearLayout) convertView
                    .findViewById(R.id.play_video_count_layout);
            holder.coverImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.discovery_topic_image);
            holder.sortView = convertView.findViewById(R.id.topic_image_sort);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.discovery_topic_title);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.discovery_topic_des);
            holder.playCountView = (TextView) convertView.findViewById(R.id.discovery_play_cont);
            holder.videoCountView = (TextView) convertView.findViewById(R.id.discovery_video_cont);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Forces a square cover regardless of the image's own size.
        holder.coverImage.setAspectRatio(1f);

        if (topic != null) {
            List<PODiscoveryTopicChannels> channels = topic.getChannels();

            // 设置随机背景色，没有图片的时候，那给用户展示色条
            String[] colorArray = getResources().getStringArray(
                    R.array.feed_color);
            // Math.random() is below 1, so the index stays within the array, which must not be
            // empty. A fresh colour is picked on every bind, so a row's placeholder colour can
            // change when it is rebound.
            int index = (int) (Math.random() * (colorArray.length));
            String colorStr = colorArray[index];
            if (holder.coverImage != null) {
                holder.coverImage.setBackgroundColor(Color.parseColor(colorStr));
            }

            if (topic.getCover() != null) {
                Logger.log("jdoe","cover = "+topic.getCover().toString());
            }
            // 显示图片
            if (topic.getCover() != null && !topic.getCover().toString().equals("false") && !topic.getCover().toString().equals("boolean")
                    && !topic.getCover().toString().equals("true") && StringUtils.isNotEmpty(topic.getCover().toString())) {
                // The cover is used only when its string form is not "false", "boolean", "true" or
                // empty. Otherwise the picture of the channel at coverChannelIndex is tried, then
                // an empty URI.
                holder.coverImage.setImageURI(ImageUrlUtils.getUri(topic.getCover()));
            } else if (channels != null && channels.size() > coverChannelIndex) {
                // Fallback: the URL is the picture's getBase() string followed by its getM()
                // string, and it is set only when the picture and both parts are non-null.
                PODiscoveryTopicChannels_pic pic = channels.get(
                        coverChannelIndex).getPic();
                if (pic != null && pic.getBase() != null && pic.getM() != null) {
                    holder.coverImage.setImageURI(ImageUrlUtils.getUri(
                            pic.getBase() + pic.getM()));
                }
            } else {
                // Reached when there is neither a usable cover nor a channel at coverChannelIndex.
                holder.coverImage.setImageURI(ImageUrlUtils.getUri(""));
            }

            // 设置标题
            if (topic.getTitle() != null) {
                holder.titleView.setText(topic.getTitle());
            }

            // 描述显示
            if (topic.getDesc() == null
                    || !StringUtils.isNotEmpty(topic.getDesc())) {
                // A null or empty description hides the view, so the row collapses without it.
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(topic.getDesc());
            }

            // A null or empty count is parsed as "0"; any other text must parse as a float, or
            // parseFloat throws.
            float videoCount = Float.parseFloat(topic.getVcnt() != null ? (StringUtils
                    .isNotEmpty(topic.getVcnt()) ? topic.getVcnt() : "0") : "0");
            float playCount = Float
                    .parseFloat(topic.getPlay_cnt() != null ? (StringUtils
                            .isNotEmpty(topic.getPlay_cnt()) ? topic
                            .getPlay_cnt() : "0") : "0");

            // For screen type 3, counts of 1000 or more are shown in thousands, rounded to a whole
            // number: 2500 gives 2.5, which Math.round turns into 3.
            if (screenType == 3) {
                if (playCount >= 1000) {
                    float clickTxt = Math.round(playCount / 1000);
                    holder.playCountView.setText(getString(
                            R.string.reward_video_play_sizew, (int) clickTxt));
                } else {
                    holder.playCountView.setText(getString(
                            R.string.reward_video_play_size, (int) playCount));
                }

                if (videoCount >= 1000) {
                    float videoParticipateTxt = Math.round(videoCount / 1000);
                    holder.videoCountView.setText(getString(
                            R.string.reward_video_sizew,
                            (int) videoParticipateTxt));
                } else {
                    holder.videoCountView.setText(getString(
                            R.string.reward_video_size, (int) videoCount));
                }

            } else {
                // Otherwise, counts of 10000 or more are shown in ten-thousands with one decimal:
                // 123456 gives 12.3456, times 10 is 123.456, rounded to 123, divided by 10 is
                // 12.3.
                if (playCount >= 10000) {
                    float clickTxt = Math.round((playCount / 10000) * 10) / 10f;
                    holder.playCountView.setText(getString(
                            R.string.reward_video_play_sizew, clickTxt));
                } else {
                    holder.playCountView.setText(getString(
                            R.string.reward_video_play_size, (int) playCount));
                }
                if (videoCount >= 10000) {
                    float videoParticipateTxt = Math.round((videoCount / 10000) * 10) / 10f;
                    holder.videoCountView.setText(getString(
                            R.string.reward_video_sizew, videoParticipateTxt));
                } else {
                    holder.videoCountView.setText(getString(
                            R.string.reward_video_size, (int) videoCount));
                }
            }
        }

        return convertView;
    }

    @Override
    public void onEvent(int what, int arg1, Object obj, String msg) {
        // Only event code 1 redraws the list; all other codes are ignored.
        if (what == 1) {

            notifyDataChanged();
        }
    }

    @Override
    public View getListView() {
        // Null until onViewCreated has assigned listView3.
        return listView3;
    }

    /**
     * Resets the paging state to the first page and re-enables loading more before refresh; it
     * does not check the network itself.
     */
    public void isNetworkAvailable() {
        pageIndex = 1;
        hasMore = false;
        firstPage = true;
        listView3.setPageEnd(false);
        refresh();
    }

    @Override
    protected void onDataLoaded(final List list, final String msg) {
        // Skips all view updates once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.onDataLoaded(list, msg);
        if (hasMorePages()) {
            footerView.findViewById(R.id.discovery_topic_end_text).setVisibility(View.VISIBLE);
        } else {
            footerView.findViewById(R.id.discovery_topic_end_text).setVisibility(View.GONE);
        }
        // Tells the listener that page 0 has been selected after each load.
        if (listener != null) {
            listener.onPageSelected(0);
        }
    }
}
