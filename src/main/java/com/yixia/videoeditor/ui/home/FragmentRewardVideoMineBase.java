/*
 * Base for paged, pull-to-refresh video lists whose rows play inline. Between onViewCreated and
 * onDestroyView it observes ChannelObservable, and it reads the auto-play and mute settings when
 * the view is created. A playback gate tracks one current row through currentPosition and
 * currentHolder. onPause stops that row's playback and then releases its player. Row clicks carry
 * the item position in the view tag and open a user page or the video detail screen, depending on
 * the clicked view's id; a separate topic listener opens a topic screen.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.MediaView;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract  class FragmentRewardVideoMineBase<T> extends FragmentPagePull<T> implements EventListener{


    /**
     * -1 means no row is current. These volatile fields name the row that owns playback and are
     * read and written by the play check below.
     */
    public volatile int currentPosition = -1;
    protected boolean autoPlayEnabled;
    protected boolean muteEnabled;
    protected volatile VideoItemHolder currentHolder;
    public List<MediaView> mediaViews = new ArrayList<>();
    protected ListView listView5;
    private int screenWidth;
    private boolean isRefreshing = false;
    private int scrollState = 0;
    Rect visibleRect = new Rect();
    private int[] locationOnScreen = new int[2];
    /**
     * Despite the name, this stores the screen width. It is evaluated during field initialisation,
     * before there is an activity, so it reads the system's display.
     */
    private int screenHeight = ScreenUtils.getScreenWidth();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window format is set in onCreate, so getActivity must already be attached at this
        // point.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让屏幕支持透明
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView5 = (ListView) listView;
        autoPlayEnabled = LoginUtils.isAutoPlay();
        muteEnabled = LoginUtils.getBoolean(getSafeContext(), "setting", "mute");
        // Paired with deleteObserver in onDestroyView, so updates stop once the view is gone.
        ChannelObservable.getInstance().addObserver(this);

    }

    @Override
    public void onDestroyView() {
        ChannelObservable.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused and the row reset first, then the player is released.
        stopPlayback();
        isNetworkAvailable();
    }

    /**
     * Releases the current row's player; it does nothing when no row or media view is current.
     */
    private void isNetworkAvailable() {
        if(currentHolder!=null&&currentHolder.mediaView!=null) {
            currentHolder.mediaView.releasePlayer();
        }
    }

    /**
     * Returns the row to its idle look: cover and play icon shown, progress hidden with INVISIBLE
     * so it keeps its space, and the media view marked as stopped by the user.
     */
    protected void stopPlayback() {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.pause();
            currentHolder.coverLayout.setVisibility(View.VISIBLE);

            currentHolder.playIcon.setVisibility(View.VISIBLE);
            currentHolder.progressLayout.setVisibility(View.INVISIBLE);
            currentHolder.mediaView.setUserStop(true);

        }
    }

    private void openUserPage(POChannel poChannel) {
        // A null channel gets the same network-error toast as a missing connection.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || poChannel == null) {

            ToastUtils.show(getString(R.string.networkerror));
        } else {
            Intent intent = new Intent(getActivity(), MyPage.class);
            intent.putExtra("suid", poChannel.suid);
            intent.putExtra("nick", poChannel.nick);
            intent.putExtra("isBack", true);
            startActivity(intent);
        }
    }

    /**
     * A null channel opens nothing. isShowInput is true only for the comment-area click below.
     */
    public void openVideoDetail(POChannel poChannel, boolean isShowInput) {
        if (poChannel != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel", poChannel);

            startActivity(intent);
        }
    }

    private android.view.View.OnClickListener topicClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            NBSEventTrace.onClickEvent(v);
            // The tag holds the topic name; a null or empty tag opens nothing.
            String topicTag = (String) v.getTag();
            if (StringUtils.isNotEmpty(topicTag)) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("stpName", topicTag);
                intent.putExtra("referPageId", referPageId);
                startActivity(intent);
            }
        }
    };
    /**
     * With auto-play on, only the row already at currentPosition may play. If that is 3, a request
     * for 5 is refused, and 3 is allowed without changing state. With auto-play off every request
     * is allowed and that row becomes current, so a request for 5 sets currentPosition to 5.
     */
    private VideoItemViewHolder.PlayRequestCheck playCallback = new VideoItemViewHolder.PlayRequestCheck() {

        @Override
        public boolean canPlay(VideoItemHolder holder, int position) {
            if(position != currentPosition && autoPlayEnabled ) {

                return false;
            } else {
                if(!autoPlayEnabled) {
                    currentPosition = position;
                    currentHolder = holder;
                }
                return true;
            }
        }
    };
    /**
     * 视频列表item点击监听器
     *
     */
    private android.view.View.OnClickListener itemClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View view1) {
            NBSEventTrace.onClickEvent(view1);
            // The tag must be an Integer list position; anything else is ignored, and so is a
            // position whose item is null.
            if (view1 != null && view1.getTag() != null && view1.getTag() instanceof Integer) {
                int position = (Integer) view1.getTag();
                POChannel poChannel = (POChannel) getItem(position);
                if (poChannel != null) {
                    switch (view1.getId()) {
                        // Author views open the poster's page, most body views open the detail
                        // screen, and the comment area opens it with the input shown.
                        case R.id.icon:
                        case R.id.nickname:
                        case R.id.be_forward_icon:
                        case R.id.be_forward_nickname:
                            openUserPage(poChannel);
                            break;
                        case R.id.content:
                        case R.id.video_top_layout:
                        case R.id.video_des:
                        case R.id.video_bottom_layout:
                        case R.id.time:
                        case R.id.topic_layout:
                        case R.id.be_forward_layout:
                        case R.id.forward_text:
                            openVideoDetail(poChannel, false);
                            break;
                        case R.id.comment_layout:
                            openVideoDetail(poChannel, true);
                            break;
                        case R.id.forward_icon:
                        case R.id.forward_nickname:
                            // The forwarded user's page needs a network and a forward record with
                            // a user. If any of these is missing, the network-error toast is
                            // shown.
                            if (NetworkUtils.isNetworkAvailable(getActivity()) && poChannel != null
                                    && poChannel.forward != null && poChannel.forward.user != null) {
                                Intent intent = new Intent(getActivity(), MyPage.class);
                                intent.putExtra("suid", poChannel.forward.user.suid);
                                intent.putExtra("nick", poChannel.forward.user.nickname);
                                intent.putExtra("isBack", true);
                                startActivity(intent);
                                break;
                            }
                            ToastUtils.show(getString(R.string.networkerror));
                            break;
                    }
                }
            }
        }
    };

}
