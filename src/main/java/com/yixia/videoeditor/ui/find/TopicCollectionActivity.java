/*
 * Shows the videos of one topic collection in a single list fragment, with the topic chosen by the
 * "stpId" and "stpName" arguments. Once its view exists, the fragment checks the network and
 * starts a background fetch of the topic details, which adds a description header and updates the
 * title. It then calls the base class's loadData(), which pages channels in through loadData(int,
 * int). Row taps are routed by view id to detail or user pages, and the title bar buttons go back
 * or open a topic share dialog built from the first loaded items. On finish, the fragment's
 * playback is stopped before the activity closes and the guide is hidden after.
 */
package com.yixia.videoeditor.ui.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.render.SimpleVideoRenderB;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.PreferenceHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.guide.GuideManager;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.fragment.BaseVideoListFragment;
import com.yixia.videoeditor.videoplay.utils.FullScreenHelper;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

public class TopicCollectionActivity extends SingleFragmentActivity {
    /**
     * Set in createFragment; finish() uses it to stop playback, and stays null if no fragment was
     * created.
     */
    private Fragment contentFragment;

    @Override
    protected Fragment createFragment() {
        // Page code 8 is reported each time the fragment is created, and onResume reports the same
        // code as page state.
        reportPageEvent(this, 8);
        contentFragment = new TopicCollectionFragment();
        return contentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(8);
    }

    @Override
    public void finish() {
        // Playback stops before super.finish() so the video is not left running while the activity
        // closes; the guide is hidden only afterwards.
        if (contentFragment != null && contentFragment instanceof BaseVideoListFragment) {
            BaseVideoListFragment<POChannel> f = (BaseVideoListFragment<POChannel>) contentFragment;
            f.stopPlay();
        }

        super.finish();
        GuideManager.hideGuide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 10103 and 10104 are passed on to the ShareManager singleton; every
        // other result gets only the superclass handling.
        switch (requestCode) {
            case 10103:
            case 10104:
                ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Returns itself from getDataProvider and supplies channels by adapter position plus the item
     * and position listeners, so the base list and the renderers read everything from this
     * fragment.
     */
    public static class TopicCollectionFragment extends BaseVideoListFragment<POChannel> implements
            View.OnClickListener, ChannelListHelper {

        private View loadingView;
        private TextView emptyView;
        private View headerView;
        /*
         * 话题相关
         */
        private String topicId;
        private String topicName;
        private TextView descView;
        // 数据重复过滤
        private PreferenceHelper duplicateFilter;

        /**
         * Set when the topic fetch returns a non-null result; until then the share button does
         * nothing past its network check.
         */
        private POTopic topicInfo;

        /**
         * Item index from the "itemPosition" argument; a positive value makes onPrepareLoad
         * schedule one smooth scroll, after which scrollHandler resets it to 0.
         */
        private int scrollPosition = 0;

        @Override
        public void onPause() {
            this.paused = true;
            super.onPause();
        }

        @Override
        public ListDataProvider getDataProvider() {
            return this;
        }

        @Override
        public View.OnClickListener getItemClickListener() {
            return this.itemClickListener;
        }

        @Override
        public ChannelPlayClickListener.OnPositionChangedListener getPositionListener() {
            return this.positionListener;
        }

        @Override
        public POChannel getChannel(int pos) {
            // Casts whatever the render adapter holds at pos to POChannel, so callers must handle
            // a null result.
            POChannel po = (POChannel) renderAdapter.getItem(pos);
            return po == null ? null : po;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so the container's layout params are not applied to the
            // root.
            return LayoutInflater.from(getActivity()).inflate(R.layout.topic2, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // 获取传递过来的参数值
            topicId = getArguments().getString("stpId");
            topicName = getArguments().getString("stpName");
            scrollPosition = getArguments().getInt("itemPosition");
            // Every POChannel row is drawn with SimpleVideoRenderB, registered before any data is
            // requested below.
            renderAdapter.registerRender(POChannel.class, SimpleVideoRenderB.class);

            Logger2.debug("TopicCollection stpid0:" + topicId);

            // 状态
            loadingView = view.findViewById(R.id.loading);
            // 无数据/无网络
            emptyView = (TextView) view.findViewById(R.id.nodata);
            emptyView.setOnClickListener(this);

            // Runs after super.onViewCreated because it configures inherited title bar and list
            // views.
            initViews();

            // 判断网络是否可用
            if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
                // 加载话题信息
                loadTopicInfo();
                // The base class's loadData() is called explicitly because this class overrides
                // the no-argument loadData() with an empty body.
                super.loadData();
            } else {
                // Without a network neither the topic nor its videos are requested; the clickable
                // no-data view shows the check-network text.
                showNoNetwork();
            }
        }

        /**
         * Empty, so a loadData() call on this fragment starts nothing; the initial load goes
         * through super.loadData() in onViewCreated.
         */
        @Override
        public void loadData() {
        }

        private void showLoading() {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        private void showNoNetwork() {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.checknetwork);
        }

        private void initViews() {
            if (titleBar != null) {
                titleBar.setOnClickListener(this);
            }
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.drawable.reward_forward_selector);
            rightButton.setOnClickListener(this);
            // The title reads "合辑" followed by the topic name when one is known; showTopicHeader
            // replaces it with the name the server returns.
            titleView.setText(StringUtils.isNotEmpty(topicName) ? "合辑" + topicName : "合辑");
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.setMaxEms(10);

            ((PullRefreshAndLoadMoreListView) listView).setHeaderDividersEnabled(false);
            ((PullRefreshAndLoadMoreListView) listView).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            ((PullRefreshAndLoadMoreListView) listView).init();
        }

        /**
         * 创建话题描述的Header
         */
        private void createHeaderView() {
            // Inflated without a parent; it is built only after a successful topic fetch, so
            // descView stays null until then.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_header2, null);
            descView = (TextView) headerView.findViewById(R.id.desc);
        }

        /**
         * 加载话题信息
         */
        private void loadTopicInfo() {
            // Calls TopicApi.getTopic off the main thread; any Exception, or the missing-topic
            // throwable, leaves the result null.
            new AsyncTask<Void, Void, POFindTopic>() {

                @Override
                protected POFindTopic doInBackground(Void... params) {
                    POFindTopic topic = null;
                    try {
                        topic = TopicApi.getTopic(getActivity(), topicId, topicName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (TopicNotExistException e) {
                    }
                    return topic;
                }

                @Override
                protected void onPostExecute(POFindTopic topic) {
                    super.onPostExecute(topic);
                    // The fragment may have been detached while the request ran, so the result is
                    // discarded instead of touching views or a null activity.
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    // topic may be null
                    if (topic != null && topic.topic != null && StringUtils.isNotEmpty(topic.topic.topic)) {
                        topicName = topic.topic.topic;
                    }
                    if (topic != null) {
                        // 创建话题相关的Header
                        topicInfo = topic.topic;
                        createHeaderView();
                        showTopicHeader(topic);
                    } else {
                        if (descView != null) {
                            descView.setVisibility(View.GONE);
                        }
                    }
                }
            }.execute();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        /**
         * Stops playback when the reported position differs from playingPosition; a report for the
         * position already playing changes nothing.
         */
        private ChannelPlayClickListener.OnPositionChangedListener positionListener = new ChannelPlayClickListener.OnPositionChangedListener() {

            @Override
            public void onPositionChanged(int pos) {
                if (pos != playingPosition) {
                    // 不是当前位置的item
                    stopPlay();
                }
            }
        };

        private void showTopicHeader(POFindTopic topic) {
            // onPostExecute only passes a non-null topic, so the check that matters here is the
            // inner topic being null, which adds no header.
            if (topic == null || (topic != null && topic.topic == null)) {
                return;
            }

            // 添加header
            ((PullRefreshAndLoadMoreListView) listView).addHeaderView(headerView);

            // 描述
            if (topic.topic != null && StringUtils.isNotEmpty(topic.topic.content)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(topic.topic.content);
            } else {
                descView.setVisibility(View.GONE);
            }

            if (topic.topic != null && StringUtils.isNotEmpty(topic.topic.topic)) {
                // Any exception while setting the title is swallowed, leaving the earlier title in
                // place.
                try {
                    String topicTitle = topic.topic.topic;
                    titleView.setText("合辑" + topicTitle);
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected List<POChannel> loadData(int index, int pagesize) throws Exception {
            Logger2.debug("TopicCollection stpid:" + topicId);

            List<POChannel> list = TopicApi.getTopicChannels(
                    getActivity(), topicId, topicName,
                    Integer.toString(0), null, pageIndex);

            // 未登陆状态 把数据重复的标记为赞过
            if (list != null && list.size() > 0 && !VideoApplication.isLoggedIn()) {
                if (duplicateFilter == null) {
                    duplicateFilter = new PreferenceHelper();
                }
                for (int counter = 0; counter < list.size(); counter++) {
                    if (list.get(counter).selfmark != 6
                            && duplicateFilter.isLiked("", list.get(counter).scid)) {
                        list.get(counter).selfmark = 6;
                        list.get(counter).like_count = list.get(counter).like_count + 1;
                    }
                }
            }

            return list;
        }

        @Override
        protected void onDataLoaded(List<POChannel> mDataList, String total) {
            super.onDataLoaded(mDataList, total);
            // The guide appears only when a load returns at least one item.
            if (mDataList != null && mDataList.size() > 0) {
                GuideManager.showGuide(getActivity());
            }
        }

        @Override
        protected void onPrepareLoad() {
            super.onPrepareLoad();
            Logger2.info("kbrown", "itempostion = " + scrollPosition);
            // The scroll is posted 100 ms later; because scrollHandler resets scrollPosition to 0,
            // later loads do not scroll again.
            if (scrollPosition > 0) {
                scrollHandler.sendEmptyMessageDelayed(1, 100);
            }
            loadingInProgress = false;
        }


        private View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rows tag their clickable views with an Integer position; taps on untagged views
                // or on views with other tag types are ignored.
                if (view == null || view.getTag() == null || !(view.getTag() instanceof Integer)) {
                    return;
                }

                int position = (Integer) view.getTag();
                POChannel channel = getChannel(position);

                if (channel == null) {
                    return;
                }

                // Taps on the content and layout areas report a play and open the detail page. The
                // forward text and topic area open the detail without a report, and the comment
                // area reports a comment and opens the detail with true. Avatar and name taps open
                // the forwarder's or the author's user page.
                switch (view.getId()) {
                    case R.id.content:
                    case R.id.list_ripple_holder:
                    case R.id.video_des:
                    case R.id.video_bottom_layout:
                    case R.id.video_top_layout:
                        // 上报一次播放视频
                        ActionTracker.getInstance().reportPlay(channel.scid, channel.contentId, channel.impressionId);
                        openDetail(position, channel, false);
                        break;

                    case R.id.forward_text:
                    case R.id.topic_layout:
                        // 播放topic info（中间位置）的点击 - 播放
                        openDetail(position, channel, false);
                        break;

                    case R.id.forward_icon:
                    case R.id.forward_nickname:
                        // 点击视频分享者头像或名字
                        if (channel != null && channel.forward != null && channel.forward.user != null) {
                            openUserPage(channel.forward.user.suid, channel.forward.user.nickname);
                        }
                        break;

                    case R.id.comment_layout:
                        ActionTracker.getInstance().reportComment(channel.scid, channel.contentId, channel.impressionId);
                        openDetail(position, channel, true);
                        break;

                    case R.id.user_header_icon:
                    case R.id.nickname:
                        // 点击视频作者头像或名字
                        if (channel != null) {
                            openUserPage(channel.suid, channel.nick);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nodata:
                    // 检测网络是否可用
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), R.string.networkerror);
                        return;
                    }

                    // 加载数据
                    showLoading();

                    loadData();
                    break;

                case R.id.titleLeft:
                    goBack();
                    break;

                case R.id.titleRight: {
                    // 检测网络是否可用
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils.show(getActivity(), R.string.networkerror);
                        return;
                    }

                    FeedUtils feedUtils = new FeedUtils(getActivity());
                    // Sharing needs a non-empty topic id and the fetched topicInfo; without them
                    // the tap ends after the network check.
                    if (feedUtils != null && StringUtils.isNotEmpty(topicId) && topicInfo != null) {
                        feedUtils.SHARE_WEIBO_TYPE = 2;
                        if (dataList != null) {
                            if (feedUtils.sharePoChannel != null) {
                                feedUtils.sharePoChannel.clear();
                                // At most the first four loaded items go to setWeiboShareShortUrl,
                                // after sharePoChannel is cleared: with 10 items subList(0, 4) is
                                // passed, and with 3 items all 3 are passed.
                                if (dataList.size() <= 4) {
                                    feedUtils.setWeiboShareShortUrl(getContext(), dataList, topicInfo.stpid);
                                } else {
                                    feedUtils.setWeiboShareShortUrl(getContext(), dataList.subList(0, 4),
                                            topicInfo.stpid);
                                }
                            }
                        }
                        // The video total shown in the share content is taken from the first
                        // loaded item.
                        if (dataList.size() > 0) {
                            feedUtils.setVideoTotal(dataList.get(0).VideoToalNumber);
                        }

                        // Full screen is disabled while the share dialog is open and re-enabled by
                        // the dialog's dismiss listener.
                        FullScreenHelper.getInstance(getContext()).setEnabled(false);
                        // The cover image is the first item's picture, or an empty string when
                        // nothing has loaded.
                        feedUtils.showTopicShareMenuDialog(VideoApplication.getToken(), topicInfo, (dataList != null && dataList.size() > 0) ? dataList.get(0).getPic() : "", new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        FullScreenHelper.getInstance(getContext()).setEnabled(true);
                                    }
                                }
                        );

                        // 上报话题分享事件
                        feedUtils.initSensorData(topicId, 1);
                        ActionTracker.getInstance().trackEvent(topicId, "5", "8", "", "");
                    }
                }
                break;
            }
        }

        /**
         * Built with the no-argument Handler constructor while the fragment is created on the main
         * thread, so handleMessage runs there. The target adds the header count: scrollPosition 3
         * with one header scrolls to list position 4. The reset to 0 afterwards makes the scroll
         * happen only once.
         */
        private android.os.Handler scrollHandler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listView.smoothScrollToPosition(scrollPosition
                        + listView.getHeaderViewsCount());
                scrollPosition = 0;

            }
        };

    }
}
