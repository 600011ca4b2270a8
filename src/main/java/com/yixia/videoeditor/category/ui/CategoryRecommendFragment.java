package com.yixia.videoeditor.category.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.ChannelListApi;
import com.yixia.videoeditor.api.result.FeedResult;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.render.SimpleVideoRenderB;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.fragment.BaseVideoListFragment;

import java.util.List;

/**
 * 推荐页: the recommended videos of the home tabs, page by page, one video playing at a time.
 */
public class CategoryRecommendFragment extends BaseVideoListFragment<POFeed> implements ChannelListHelper {

    /** The paging anchor, set when the first page loads. */
    private long lastTime;

    private final ChannelPlayClickListener.OnPositionChangedListener positionListener = new ChannelPlayClickListener.OnPositionChangedListener() {
        @Override
        public void onPositionChanged(int position) {
            if (playingPosition != position) {
                stopPlay();
            }
        }
    };

    /** The rows' views carry their position as tag: the avatar and nick open the user, the rest the video. */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int position = (Integer) v.getTag();
            POChannel channel = getChannel(position);
            if (channel == null) {
                return;
            }
            if (v.getId() == R.id.video_item_nick || v.getId() == R.id.user_header_icon) {
                openUserPage(channel.suid, channel.nick);
            } else {
                openDetail(position, channel, v.getId() == R.id.video_item_comment);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderAdapter.setItemListHost(this);
        renderAdapter.registerRender(POFeed.class, SimpleVideoRenderB.class);
    }

    @Override
    protected List<POFeed> loadData(int page, int size) throws Exception {
        if (page == 1 || lastTime == 0) {
            lastTime = System.currentTimeMillis();
        }
        FeedResult result = ChannelListApi.loadFeeds(getActivity(), page == 1 ? "up" : "down", page, getCategoryId(), lastTime, 1);
        return result == null ? null : result.result;
    }

    /** The category whose feed this page loads: 1, the recommended one. */
    protected int getCategoryId() {
        return 1;
    }

    /** Back to the first item, when the home tab is tapped again. */
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public POChannel getChannel(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position).channel : null;
    }

    @Override
    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public ListDataProvider getDataProvider() {
        return this;
    }

    @Override
    public ChannelPlayClickListener.OnPositionChangedListener getPositionListener() {
        return positionListener;
    }
}
