/*
 * Shows live channels as a two-column waterfall list, with each page fetched from
 * ChannelApi.getLiveChannels. Paging uses an scid cursor: fetchPage ignores its page arguments,
 * and loadChannels sends the scid of the last "channel"-type item unless the list is reloading.
 * Each fetch records its item count in a PageLoadTracker. After each load, either the list or the
 * empty text is shown. Tapping an item opens a live screen or a detail screen depending on
 * liveStatus, and praise events received through EventBus between onStart and onStop update the
 * like state of the matching item.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.base.fragment.warterfall.FragmentWaterFallPagePull;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.utils.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * 直播界面
 */
public class FragmentLive extends FragmentWaterFallPagePull<POChannel> {

    /**
     * Created in onViewCreated before the first refresh; loadChannels skips recording while it is
     * null.
     */
    protected PageLoadTracker loadingHelper;
    /**
     * Attached to emptyView in onViewCreated and built with this fragment.
     */
    private View.OnClickListener emptyClickListener = new LiveEmptyClickListener(this);
    /**
     * Passed to the tracker's recordResult and report after every fetch.
     */
    private int fromPage = 10007;// 来源页面

    /**
     * Static accessors expose the inherited emptyView and loadingView to code outside this class.
     */
    public static TextView getEmptyText(FragmentLive live) {
        return live.emptyView;
    }

    public static View getLoadingLayout(FragmentLive live) {
        return live.loadingView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the caller adds it to the
        // container.
        View contentView = inflater.inflate(R.layout.waterfall_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tracker must exist before refresh() below starts loading, or the first fetch would
        // record nothing.
        loadingHelper = new PageLoadTracker(true);
        inflater = LayoutInflater.from(getActivity());
        emptyView.setOnClickListener(emptyClickListener);
        refresh();

    }


    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }


    @Override
    protected void onLoadResult(List<POChannel> result, String insertTime) {
        // super runs first so that items is updated. Exactly one of the list and the empty text
        // ends up visible: an empty item list shows the empty text.
        super.onLoadResult(result, insertTime);
        //没有数据服务器返回0,显示布局
        if (items != null && items.size() > 0) {
            waterfallList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            waterfallList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void onPullDownRefresh() {
        super.onPullDownRefresh();
    }

    @Override
    protected void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The size check rejects positions past the item list, so get() cannot go out of range.
        // Any exception while building or starting the intent is printed and swallowed.
        try {
            if (items != null && items.size() > 0 && position < items.size()) {
                POChannel channel = items.get(position);
                if (channel != null) {
                    // Only liveStatus 1 and 2 lead anywhere: 1 opens LiveActivity, and only if
                    // LoginChecker.checkLogin passes; 2 opens VideoDetailActivity1. Any other
                    // status does nothing.
                    if (channel.liveStatus == 1) {//直播中
                        if (LoginChecker.checkLogin(getActivity())) {
                            Intent intent = new Intent(getActivity(), LiveActivity.class);
                            intent.putExtra("scid", channel.scid);
                            intent.putExtra("liveState", channel.liveStatus);
                            getActivity().startActivity(intent);
                        }

                    } else if (channel.liveStatus == 2) {//直播结束
                        Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
                        intent.putExtra("scid", channel.scid);
                        intent.putExtra("fromPage", 10007);
                        getActivity().startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the item whose scid becomes the paging cursor. On reload it is the first item.
     * Otherwise it is the last item, or, if that is not of type "channel", the nearest "channel"
     * item scanning backwards. Example: [channel A, channel B, other] gives B. The result is null
     * when the list is null or empty, or has no "channel" item.
     */
    private POChannel findTargetChannel() {
        POChannel result = null;
        if (items != null && items.size() > 0) {
            if (reload) {//第一页,插入第一个视频,否则插入下一个
                POChannel channel = items.get(0);
                result = channel;
            } else {
                int lastIndex = items.size() - 1;
                if (lastIndex < items.size()) {

                    POChannel channelA = items.get(lastIndex);
                    //一页内,最后一个不是广告位,直接使用
                    if (channelA != null && channelA.type.equals("channel")) {
                        if (channelA != null) {
                            result = channelA;
                        }
                        return result;
                    } else {//否则在一页内从后往前找到最近的一个视频
                        // i runs from size down to 1 and reads i - 1, so indices are checked from
                        // last to first; for size 3 that is 2, 1, 0.
                        for (int i = items.size(); i > 0; i--) {
                            POChannel channelB = items.get(i - 1);
                            if (channelB != null && channelB.type.equals("channel")) {
                                if (channelB != null) {
                                    result = channelB;
                                }
                                return result;
                            }
                        }
                    }
                }
            }
        }

        return result;

    }

    /**
     * The cursor stays empty on reload or when there is no target, so the request asks for the
     * head of the feed. The count is recorded only while the fragment is added, with 0 recorded
     * for a null result. An empty result is returned as null rather than an empty list.
     */
    private List<POChannel> loadChannels() throws Exception {
        POChannel targetChannel = findTargetChannel();
        String sinceSCid = "";
        if (targetChannel != null && !reload) {
            sinceSCid = targetChannel.scid;
        }
        ListResult result = ChannelApi.getLiveChannels(sinceSCid, getActivity());
        if (isAdded()) {
            if (loadingHelper != null) {
                loadingHelper.recordResult(fromPage, result != null ? result.items.size() : 0);
                loadingHelper.report(fromPage);
            }
        }
        if (result != null && result.items.size() > 0)
            return result.items;
        else
            return null;
    }

    /**
     * page and pageSize are ignored; position in the feed comes only from the scid cursor built in
     * loadChannels.
     */
    @Override
    protected List<POChannel> fetchPage(int page, int pageSize) throws Exception {
        return loadChannels();
    }


    /**
     * When the fragment has no activity, convertView is returned unbound, and it may be null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getActivity() != null) {
            ChannelViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_item_small, null);
                holder = new ChannelViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChannelViewHolder) convertView.getTag();
            }
            // The header count is added because the waterfall list counts header views in its
            // column layout, while position is an adapter index.
            int column = waterfallList.getColumnIndex(position + waterfallList.getHeaderViewsCount());
            // infoView is hidden on every bind because a recycled view may still show it from an
            // earlier item.
            holder.infoView.setVisibility(View.GONE);
            bindVideoItem(position, column, holder);
        }
        return convertView;
    }

    /**
     * 绑定视频对应的视图
     */
    protected void bindVideoItem(int position, int viewType, ChannelViewHolder holder) {
        // Padding makes the gap between the two columns 2 dp plus 2 dp, with 4 dp at the outer
        // edges. Positions 0 and 1 are the top row and get 4 dp on top; after that, column 0 is
        // treated as left and any other column as right. Example: position 5 in column 1 gets left
        // 2, top 2, right 4, bottom 2.
        final POChannel channel = getItem(position);
        //根据左右布局设置适配
        if (position == 0) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2));
        } else if (position == 1) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2));
        } else if (viewType == 0) {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2));
        } else {
            holder.container.setPadding(DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 2), DensityUtils.dp2px(getActivity(), 4), DensityUtils.dp2px(getActivity(), 2));
        }
        ChannelItemBinder.bindChannel(getActivity(), holder, channel);
        //直播状态等操作
        ChannelItemBinder.bindLiveState(getActivity(), holder.stateIcon, holder.liveTimeView, holder.countView, channel.liveStatus, channel.ext_finish_time, channel.length, channel.liveAudience, false);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so praise events arrive only while the
        // fragment is started. Because the subscriber is sticky, the last posted PraiseEBEntity is
        // delivered again on each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity entity) {

        try {
            if (entity != null && !StringUtils.isEmpty(entity.scid)) {
                POChannel channel = findChannelById(entity.scid);
                //找到channel,并且更新是否点赞
                if (channel != null && StringUtils.isNotEmpty(channel.scid)
                        && getActivity() != null && isAdded()) {
                    // onPraiseHandled runs for every matched item, even when nothing changed.
                    ChannelItemBinder.onPraiseHandled();
                    // The list is redrawn only when the mark or count actually differs, so a
                    // repeated or re-delivered sticky event causes no redraw.
                    if (channel.selfmark != entity.selfmark || channel.like_count != entity.like_count) {
                        channel.selfmark = entity.selfmark;
                        channel.like_count = entity.like_count;
                        //更新
                        notifyDataChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown while handling the event are logged and not rethrown.
            Logger.error("" + e.getMessage());
        }
    }
    /**
     * 获取点赞事件对应的视频
     */
    private POChannel findChannelById(String scid) {
        //检查列表有对应视频
        if (items != null && !StringUtils.isEmpty(scid)) {
            // A linear scan that returns the first item with an equal scid and skips null items.
            // It returns null when the list is null or scid is empty.
            for (POChannel item : items) {
                if (item != null && scid.equals(item.scid)) {
                    return item;
                }
            }
        }
        return null;
    }
}
