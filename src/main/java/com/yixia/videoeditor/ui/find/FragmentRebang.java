/*
 * Shows a swipeable stack of video cards, either an online hot-rank list or the locally cached
 * videos, chosen by the "cachevideo_flag" argument. Pages come from loadPage, which reads the
 * local cache or the channel API and keeps the result in lastChannels; handleResult, onDataReady
 * and updateEmptyState then switch between the card stack and the loading, error, no-cache and
 * end-of-data views. getView inflates or reuses a card and bindItem fills it; the card at position
 * 0 becomes currentHolder and may start playing. currentHolder and currentPosition are the
 * playback state that lifecycle callbacks, card exits, flings and taps use to pause, stop and
 * release the player.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POSatisticsCache;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.helper.TipHelper;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.fragment.FragmentSwipeCardList;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.VideoItemViewHolder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.widget.flingswipe.SwipeFlingAdapterView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.LocalVideoCache;
import com.yixia.videoeditor.utils.LoginUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StatisticsTracker;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.vine.ui.helper.EmoticonParser;

import java.io.File;
import java.util.List;
import java.util.Observable;

/**
 * Card list of POChannel items that also handles its own title and retry clicks and receives play
 * events from each card's VideoItemViewHolder.
 */
public class FragmentRebang extends FragmentSwipeCardList<POChannel> implements View.OnClickListener, VideoItemViewHolder.PlayListener {

   
    /**
     * Re-read from the login settings in onResume and setUserVisibleHint, so a changed setting
     * takes effect the next time the page is shown.
     */
    protected boolean autoPlay;
    /**
     * Read from the "setting"/"mute" preference in onResume.
     */
    protected boolean muted;
    /**
     * Callback that receives the follow button's measured size as {width, height} and its screen
     * position as {x, y}, reported once from bindItem after layout.
     */
    public interface LocationListener {
        public void onLocationChanged(int[] size, int[] location);
    }

    public void setLocationListener(LocationListener l) {
        this.listener = l;
    }

    /**
     * Stays null until setLocationListener is called; while null, bindItem's layout callback
     * reports nothing.
     */
    public LocationListener listener;

    /**
     * 当前播放位置
     */
    public volatile int currentPosition = -1;

    /**
     * Holder of the card that is playing or may play; written by bindItem for position 0 and by
     * playItem, and read by the stop, pause and release paths, which each check it for null first.
     */
    protected volatile VideoItemHolder currentHolder;

    /**
     * Set in onPause and cleared in onResume and on observer code 9.
     */
    private boolean paused = false;
    private BeanDao<POSatisticsCache> cache = null;
    /** 页面统计 */
    private StatisticsTracker pageStatistics;

    /**
     * Counts a play under a different event name for the cached-video page than for the hot list.
     */
    @Override
    public void trackVideoPlay() {
    	com.yixia.camera.util.Log.d("rivo", "card rebang umeng plaly video");
        if (isOffline) {
            ClickStats.onEvent(getContext(), "Free_video_play");
        } else {
            ClickStats.onEvent(getContext(), "HotList");
        }

    }

    /**
     * Sets up the window format, the video directory, the statistics objects and the channel API
     * before the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 预先创建缓存目录
        File videoDir = VideoApplication.getInstance().getVideoDir();
        // mkdirs also creates missing parent folders; the null check covers an application that
        // has no video directory.
        if (null != videoDir && !videoDir.exists()) {
            videoDir.mkdirs();
        }
        cache = new BeanDao<POSatisticsCache>();
        pageStatistics = new StatisticsTracker(true);

        // Both branches initialise the channel API on a new thread so the work does not run on the
        // main thread; with auto-play enabled the API cache is cleared first.
        if (ChannelItemBinder.isAutoPlayEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChannelApi.clearCache();
                    ChannelApi.init();
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChannelApi.init();
                }
            }).start();
        }
        // Stored for getView, which passes it to bindTracking as both user ids.
        suid = LoginUtils.getUserId();
    }

    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rebang, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments isOffline keeps its previous value, so the page shows the online hot
        // list unless the flag is passed as true.
        if (args != null) {
            isOffline = args.getBoolean("cachevideo_flag");
        }

        // Cached mode shows the cache title and a right-hand title button handled by onClick;
        // online mode shows the 24-hour rank title and hides that button.
        if (isOffline) {
            ClickStats.onEvent(getActivity(), "LocalVideoPageViewCount");
            String cacheTitle = getActivity().getString(R.string.cache_video_title);
            titleText.setText(cacheTitle);
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setOnClickListener(this);
        } else {
            titleText.setText(R.string.hot_rank_24hour);
            titleRightText.setVisibility(View.GONE);

        }
        // Taps on the empty view go to onClick, where the nodata case retries the load.
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }
        flingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final View view, int position, Object dataObject) {
              
                // setTagPosition puts the card position as an Integer tag on the cover and
                // bottom-bar views, so a tap on one of them can be mapped back to its item here.
                if (null != view && null != view.getTag() && view.getTag() instanceof Integer) {
                    final int itemPosition = (Integer) view.getTag();
                    POChannel channel = getItem(itemPosition);
                    if (channel != null) {
                        switch (view.getId()) {
                        // Taps on the bottom bar background are consumed without action, so they
                        // never reach the play and pause handling below.
                        case R.id.rebang_bottom:
                            return;
                        case R.id.comment_layout:
                        case R.id.video_top_layout:
                        case R.id.video_content:
                        case R.id.nickname:
                            openVideoDetail(channel, false);
                            return;
                        case R.id.icon:
                            openUserPage(channel);
                            return;
                        // The follow button also carries its POChannel under the R.id.data tag,
                        // set in bindItem; the menu result arrives as an Integer relation and
                        // redraws the button.
                        case R.id.relation:
                            POChannel model = (POChannel) view.getTag(R.id.data);
                            if (model != null) {
                                FollowButtonHelper.showMenu(getActivity(), new EventListener() {
                                    @Override
                                    public void onEvent(int event, int offset, Object obj, String error) {
                                        FollowButtonHelper.updateFollowButton(getActivity(), (TextView) view,
                                                (Integer) obj, error);

                                    }
                                }, model);
                            }
                            return;
                        default:
                            break;
                        }
                    }
                }
                // Reached for taps on views without an Integer tag or with an unlisted id, and for
                // positions with no item; these go to the current video's click listener.
                if (currentHolder != null) {
                    final VideoItemViewHolder.OnVideoClickListener listener = (VideoItemViewHolder.OnVideoClickListener) currentHolder.mediaView
                            .getTag(R.id.video_onclick_listener);
                    if (listener != null) {
                        long now = System.currentTimeMillis();
                        // a second tap within 250 ms counts as a double click
                        if (now - lastClickTime <= 250) {
                            // The delayed single-click runnable checks this flag, so a double tap
                            // does not also fire a single click. Example: a tap at 1000 ms
                            // schedules a single click for 1250 ms; a second tap at 1200 ms is 200
                            // ms later, so it counts as a double click and the scheduled run does
                            // nothing.
                            doubleClicked = true;
                            listener.onDoubleClick(currentHolder, getItem(currentPosition));
                        } else {
                            doubleClicked = false;

                            // The runnable reads currentHolder and currentPosition when it runs,
                            // not when the tap happened, so a card change within the 250 ms sends
                            // the click to the new card.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!doubleClicked)
                                        listener.onItemClick(currentHolder, currentPosition,
                                                getItem(currentPosition), view);
                                }
                            }, 250);
                        }
                        // Updated on both branches, so a third tap within 250 ms of the second
                        // also counts as a double click.
                        lastClickTime = now;
                    }
                }
            }

        });

        // These views are looked up here and used by handleResult, onDataReady and
        // updateEmptyState, which all run after this method.
        dataOverView = view.findViewById(R.id.dataover);
        noCacheView = view.findViewById(R.id.no_cachedata);
        homepageButton = (TextView) view.findViewById(R.id.go_homepage);
        homepageButton.setOnClickListener(this);
        // The loading view is shown before refresh starts, so the screen is never blank while the
        // first page loads.
        loadingView.setVisibility(View.VISIBLE);
        cacheTipsLayout = (LinearLayout) view.findViewById(R.id.cache_count_tips);
        cacheCountView = (TextView) view.findViewById(R.id.cache_count);
        refresh();
    }

    private LinearLayout cacheTipsLayout;

    private TextView cacheCountView;

    /**
     * Shown in cached mode with the number of cached videos; the text is set only while the
     * fragment is attached, because getString needs the activity.
     */
    private void showCacheCount(int count) {
        cacheTipsLayout.setVisibility(View.VISIBLE);
        if (cacheCountView != null && getActivity() != null)
            cacheCountView.setText(getActivity().getString(R.string.cache_activity_count,
                    Integer.valueOf(count)));
    }

    private TextView homepageButton;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final VideoItemHolder holder = (VideoItemHolder) msg.obj;
            if (!holder.mediaView.isPlaying()) {
            }
        }
    };



    private View dataOverView;

    private View noCacheView;

    /**
     * Playback callback given to every card; only completion has an effect, and it resets
     * currentHolder, not the holder that raised the callback, to its idle look: zero progress,
     * cover and play icon shown, mask hidden.
     */
    private VideoItemViewHolder.PlaybackCallback cardListener = new VideoItemViewHolder.PlaybackCallback() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onNextCountdown() {
        }

        @Override
        public void onCompletion(int placeholderResId) {
            currentHolder.seekBar.setProgress(0);
            currentHolder.setCoverVisible(true);
            currentHolder.maskView.setVisibility(View.GONE);
            currentHolder.playIcon.setVisibility(View.VISIBLE);
            currentHolder.playIcon.setAlpha(1.0f);

        }

        @Override
        public void onCancelNext() {
        }

        @Override
        public void onFullscreenChanged(boolean newPlaying, VideoItemHolder holder, POChannel model) {

        }
    };

    /**
     * Does nothing when there is no current holder or player. It shows the cover, pauses, and
     * marks the stop as user-made. onResume clears that mark before any auto-play, and the card's
     * click listener is told the video stopped.
     */
    protected void stopPlayback() {
        if (currentHolder == null || currentHolder.mediaView == null) {
            return;
        }
        currentHolder.setCoverVisible(true);
        currentHolder.mediaView.pause();
        currentHolder.coverImage.setVisibility(View.VISIBLE);
        currentHolder.mediaView.setUserStop(true);
        VideoItemViewHolder.OnVideoClickListener listener = (VideoItemViewHolder.OnVideoClickListener) currentHolder.mediaView
                .getTag(R.id.video_onclick_listener);
        if (listener != null) {
            listener.onVideoStopped();
        }
    }

    /**
     * Pauses without showing the cover or notifying the card's listener.
     */
    private void pauseVideo() {
        if (currentHolder == null || currentHolder.mediaView == null) {
            return;
        }
        currentHolder.mediaView.pause();
    }

    /**
     * Pauses, stops, then releases the player, so the released player is already paused and the
     * cover is visible over the empty surface.
     */
    @Override
    public void onPause() {
        com.yixia.videoeditor.commom.log.Logger.debug("FragmentRebang  onPause");
        paused = true;
        super.onPause();
        pauseVideo();
        stopPlayback();
        if (currentHolder != null && currentHolder.mediaView != null)
            currentHolder.mediaView.releasePlayer();
        if (currentHolder != null)
            currentHolder.coverImage.setVisibility(View.VISIBLE);

    }

    /**
     * Observer codes: 9 clears the paused flag; 13, 12, 10 and 8 stop playback; "login_success"
     * reloads the list. Integer.equals is used, so the numeric codes match only boxed Integer
     * values.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data.equals(9)) {
            paused = false;
        } else if (data.equals(13)
                || data.equals(12)
                || data.equals(10) || data
                    .equals(8)) {
            stopPlayback();
            return;
        } else if (data.equals("login_success")) {
            refresh();
        }
    }

    /**
     * Logs the current stack trace, then either restarts the current card by notifying a stop and
     * clicking its play control, or, without auto-play, only shows the cover.
     */
    public void playCurrent() {
    	com.yixia.camera.util.Log.e("FragmentRebang ", "", new Exception().fillInStackTrace());
    	com.yixia.videoeditor.commom.log.Logger.debug("FragmentRebang  playcurrent");
        if (currentHolder != null) {
            if (autoPlay) {
                VideoItemViewHolder.OnVideoClickListener listener = (VideoItemViewHolder.OnVideoClickListener) currentHolder.mediaView
                        .getTag(R.id.video_onclick_listener);
                listener.onVideoStopped();
                currentHolder.playStateView.performClick();
            } else {
                currentHolder.setCoverVisible(true);
            }
        }
    }

    /**
     * Settings are read before the current card is touched, so auto-play follows the latest
     * setting; the base onResume runs last.
     */
    @Override
    public void onResume() {
        paused = false;
        autoPlay = LoginUtils.isAutoPlay();
        muted = LoginUtils.getBoolean(getSafeContext(),"setting","mute");
        if (currentHolder != null) {
            currentHolder.mediaView.setUserStop(false);
        }
        if (currentHolder != null) {
            // Auto-play starts only while the fragment is not hidden; otherwise the cover stays on
            // top of the paused player.
            if (autoPlay && !isHidden()) {
                currentHolder.playStateView.performClick();
                ClickStats.onEvent(getContext(), "Free_video_play");
            } else {
                currentHolder.setCoverVisible(true);
                currentHolder.coverImage.setVisibility(View.VISIBLE);

            }
        }
       com.yixia.videoeditor.commom.log.Logger.debug("FragmentRebang  onResume");
        super.onResume();
    }


    /**
     * Hiding the page stops playback; the flingView check skips this when the view has not been
     * created yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        autoPlay = LoginUtils.isAutoPlay();

        if (!isVisibleToUser) {
            if (flingView != null) {
                stopPlayback();
            }
        }

    }

    /**
     * Time of the last tap sent to the video click listener, used for the 250 ms double-tap
     * window.
     */
    private long lastClickTime;

    /**
     * Set by a second tap inside the window and read by the delayed single-click runnable.
     */
    private boolean doubleClicked;

    /**
     * The retry path needs a network connection and only shows its toast while resumed; the
     * homepage path needs the host to be a FragmentTabsActivity, because it switches tabs by
     * clicking that activity's bottom feed layout.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.nodata: {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (isResumed()) {
                    ToastUtils.show(getActivity(), R.string.checknetwork);
                }
                break;
            }
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            refresh();
        }
            break;
        case R.id.titleLeft:
            getActivity().finish();
            break;
        case R.id.go_homepage:
            ((FragmentTabsActivity) getActivity()).bottomFeedLayout.performClick();

        default:
            break;
        }
    }

    /**
     * Replaces the stack and loading view with the empty view, whose text tells a missing network
     * apart from a failed request.
     */
    private void showErrorState() {
        flingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (emptyView != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils2.showNetworkError();
                emptyView.setText(R.string.checknetwork);
            } else {
                emptyView.setText(R.string.reqeust_error);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In cached mode a non-empty result shows the cache count and an empty one shows the no-cache
     * view; otherwise the end-of-data state is applied once the base class reports endReached.
     */
    @Override
    protected void handleResult(List<POChannel> models, String errorMsg) {
        super.handleResult(models, errorMsg);

        if (isOffline && models != null && models.size() > 0) {
            showCacheCount(models.size());
        }
        if (isOffline && noCacheView != null && (models == null || models.size() <= 0)) {
            noCacheView.setVisibility(View.VISIBLE);
        } else if (endReached) {
            updateEmptyState();
        }
    }

    /**
     * An error message shows the error state; otherwise cached mode with nothing loaded shows the
     * no-cache view in place of the empty view.
     */
    @Override
    protected void onDataReady() {
        if (StringUtils.isNotEmpty(errorMsg)) {
            showErrorState();
        } else {
            if (isOffline && noCacheView != null && (lastChannels == null || lastChannels.size() <= 0)) {
                noCacheView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the tip overlay of the given holder, or of the current one when the given holder has none.
     */
    public void setCoverSizeOwner(VideoItemHolder container) {

        if (container != null && container.tipContainer != null) {
            container.tipContainer.setVisibility(View.GONE);
            TipHelper.hideTip(getActivity(), container.tipContainer);
        } else if (currentHolder != null && currentHolder.tipContainer != null) {
            currentHolder.tipContainer.setVisibility(View.GONE);
            TipHelper.hideTip(getActivity(), currentHolder.tipContainer);
        }
    }

    /**
     * Each card view carries its VideoItemViewHolder as the default tag and its BottomViewHolder
     * under R.id.video_bottom_layout; a new view creates both, while a reused view gets both back
     * and rebinds them to the new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        POChannel item = items.get(position);
        com.yixia.videoeditor.commom.log.Logger.info("FragmentRebang  pos = " + position + "relation  =" + item.relation);
    
        VideoItemViewHolder holder;
        BottomViewHolder bottomViewHolder=null;
        if (convertView == null) {
        convertView = LayoutInflater.from(getSafeContext()).inflate(R.layout.video_item_rebang, parent, false);
        VideoItemHolder vholder=new VideoItemHolder(convertView);
        vholder.mediaView.setOnTouchEvent(true);
        // The source label passed here is "free_video" in cached mode and "rebang" otherwise.
        holder = new VideoItemViewHolder(getActivity(), convertView, (isOffline ? "free_video"
                        : "rebang"), requestCode, null);
        holder.bindPrimary(position, item, null);
        holder.bindSecondary(position, item, null);
        holder.setPlaybackCallback(cardListener);
        holder.setPlayListener(this);
        
        
        bottomViewHolder= new BottomViewHolder(convertView);
        convertView.setTag(holder);
        convertView.setTag(R.id.video_bottom_layout, bottomViewHolder);
        	
        }else{
        	 holder = (VideoItemViewHolder) convertView.getTag();
             if(holder!=null){
            	 holder.getHolder();
                 bottomViewHolder = (BottomViewHolder) convertView.getTag(R.id.video_bottom_layout);
                 holder.rebind(holder.getHolder(), position, item, null);
                 holder.rebind(holder.getHolder(), position, item, null);
             }
        	
        }
        // Without pageRef the refer id is sent as "0" and the page id as 0.
        holder.bindTracking(suid, suid, item.scid, 2, String.valueOf(pageRef != null ? pageRef.referPageId : 0), pageRef != null ? pageRef.pageId : 0, 0);
        bindItem(holder, bottomViewHolder, item, position);
        return convertView;
    }




    /**
     * Stops playback and resets currentPosition to 0 before the base reload, and shows only the
     * loading view until the new data arrives.
     */
    @Override
    public void refresh() {
        isRefresh = false;
        stopPlayback();
        currentPosition = 0;
        loadingView.setVisibility(View.VISIBLE);
        flingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        super.refresh();
    }

    /**
     * Holds the bottom-bar views of one card, looked up once when the card view is inflated.
     */
    public class BottomViewHolder {
        public RelativeLayout bottomLayout;

        public SimpleDraweeView iconView;

        public ImageView verifiedView;

        public TextView contentView;

        public TextView playCountView;

        public TextView relationButton;

        public TextView nickView;

        public BottomViewHolder(View convertView) {
            bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rebang_bottom);
            iconView = (SimpleDraweeView) convertView
                    .findViewById(R.id.icon);
            verifiedView = (ImageView) convertView.findViewById(R.id.sina_v);
            nickView = (TextView) convertView.findViewById(R.id.nickname);
            contentView = (TextView) convertView.findViewById(R.id.video_content);
            playCountView = (TextView) convertView.findViewById(R.id.redu);
            relationButton = (TextView) convertView.findViewById(R.id.relation);
        }

    }

    /**
     * The Integer tags set here are what onItemClick reads to find the tapped item, so every
     * tappable view of a card must receive the card's position.
     */
    private void setTagPosition(VideoItemHolder holder, BottomViewHolder bottomViewHolder, int position) {
        holder.coverContainer.setTag(position);
        holder.coverImage.setTag(position);
        bottomViewHolder.iconView.setTag(position);
        bottomViewHolder.bottomLayout.setTag(position);
        bottomViewHolder.relationButton.setTag(position);
        bottomViewHolder.nickView.setTag(position);
        bottomViewHolder.contentView.setTag(position);

    }

    /**
     * Fits the cover and player into a square whose side is the screen width minus margin, keeping
     * the video's aspect ratio. Example: a 1080 px screen and a 90 px margin give 990; a 1280x720
     * video gets 990x556 (990*720/1280 with integer division), a 720x1280 video 556x990, and equal
     * sizes, including 0x0, give 990x990.
     */
    public void setupVideoLayout(Context context, VideoItemHolder h, POChannel model, int margin) {
        if (h == null || h != null && h.coverImage == null || model == null) {
            return;
        }
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) h.coverImage.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(VideoApplication.getAppContext());
        int width = screenWidth - margin;
        int pictureWidth = model.video_w;
        int pictureHeight = model.video_h;
        
        // Adding a rule with anchor 0 removes ALIGN_BOTTOM and ALIGN_TOP, so centering decides
        // where the cover sits.
        coverParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        coverParams.addRule(RelativeLayout.ALIGN_TOP, 0);
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
     
      
        if (pictureWidth > pictureHeight) {
            coverParams.height = width * pictureHeight / pictureWidth;
            coverParams.width = width;
        } else if (pictureWidth < pictureHeight) {
            coverParams.width = width * pictureWidth / pictureHeight;
            coverParams.height = width;
        } else {
            coverParams.height = width;
            coverParams.width = width;
        }
        // The player gets the same size as the cover, so video and cover overlap exactly.
        if (null != h.mediaView) {
            ViewGroup.LayoutParams videoLayoutParams = h.mediaView.getLayoutParams();
            videoLayoutParams.width = coverParams.width;
            videoLayoutParams.height = coverParams.height;
        }
        if (h.coverImage != null) {
			h.coverImage.setImageURI(ImageUrlUtils.getUri(model
					.getPic()));
		}

    }

    /**
     * Resizes the holder's cover container; bindItem passes a square of the screen width minus 30
     * dp.
     */
    public void setCoverSize(VideoItemHolder coverContainer, int width, int height) {
        if (coverContainer.coverContainer != null) {
            ViewGroup.LayoutParams params = coverContainer.coverContainer.getLayoutParams();
            params.width = width;
            params.height = height;
        }
       
    }

    /**
     * Returns early when either holder is missing. It fills the bottom bar, sizes and binds the
     * cover, and sets the follow button; it is hidden for relation 4. Cards other than position 0
     * stop with their cover shown. Position 0 becomes currentHolder and either reports the follow
     * button position and shows its cover, or may start playing.
     */
    public void bindItem(VideoItemViewHolder videoViewHolder, final BottomViewHolder holder, POChannel item, int position) {
    	if(videoViewHolder==null||holder==null)return;
    	VideoItemHolder containerHolder=videoViewHolder.getHolder();
    	if(containerHolder==null)return;
        containerHolder.loadingIndicator.setVisibility(View.GONE);
        setTagPosition(containerHolder, holder, position);
        containerHolder.coverContainer.setVisibility(View.VISIBLE);
        if (containerHolder == null || item == null) {
            return;
        }


        containerHolder.placeholder.setVisibility(View.INVISIBLE);
        {
            String icon = item.icon;
            String nick = item.nick;
            if (!StringUtils.isEmpty(icon)) {
                holder.iconView.setImageURI(Uri.parse(icon));
            } else {
                holder.iconView.setImageResource(R.drawable.head_72);
            }
            ChannelItemBinder.setVerifiedIcon(holder.verifiedView, item.talentV, item.user_v);
            holder.nickView.setText(nick);
            String content = (StringUtils.isNotEmpty(item.title) ? item.title : "");
            if (StringUtils.isEmpty(content)) {
                holder.contentView.setVisibility(View.INVISIBLE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(EmoticonParser.replace(getActivity(), content));
            }
            setupVideoLayout(getActivity(), containerHolder, item,
                    DensityUtils.dp2px(getActivity(), 30.0f));
            int width = ScreenUtils.getScreenWidth(getActivity())
                    - DensityUtils.dp2px(getActivity(), 30.0f);
            setCoverSize(containerHolder, width, width);
            ChannelItemBinder.bindCover(getActivity(), containerHolder, item);

            holder.playCountView.setText(StringUtils.getNumberFormat(item.play_count));
            // The follow button keeps the item under R.id.data so the follow menu in onItemClick
            // can read it back.
            if (item.relation == 4) {
                holder.relationButton.setVisibility(View.GONE);
            } else {
                holder.relationButton.setVisibility(View.VISIBLE);
                holder.relationButton.setTag(R.id.data, item);
                FollowButtonHelper.updateFollowButton(getActivity(), holder.relationButton, item.relation,
                        item.suid);
            }
            if (!(position == 0)) {
                containerHolder.setCoverVisible(true);
                return;
            }
            currentHolder = containerHolder;
            // Reads the "hot"/"isHotTip" preference, which defaults to true; only when it is false
            // is the follow button position reported, and the card then stays on its cover without
            // playing.
            if (!LoginUtils.getBoolean(getActivity(), "hot", "isHotTip", true)) {
                // report the relation button's size and screen position once it is laid out
                ViewTreeObserver viewTreeObserver = holder.relationButton.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    // The listener removes itself after its first call so the position is reported
                    // once; the API level decides between the current removal method and the older
                    // deprecated one.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int measuredWidth = holder.relationButton.getMeasuredWidth();
                            int measuredHeight = holder.relationButton.getMeasuredHeight();
                            int[] location = new int[2];
                            holder.relationButton.getLocationOnScreen(location);
                            if (listener != null) {
                                listener.onLocationChanged(new int[]{measuredWidth, measuredHeight}, location);
                            }
                            if (ScreenUtils.hasJellyBean()) {
                                holder.relationButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                holder.relationButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
                containerHolder.setCoverVisible(true);
                return;
            }
            if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
                LoginUtils.promptLogin(getActivity());
            }
            // Java binds && before ||, so cached mode always plays the first card, an online item
            // with download status 2 plays when auto-play is on, and other items also need a
            // network connection. Playback is stopped first so only one player runs.
            if (item != null && item.download_status == 2 && autoPlay || isOffline) {
                stopPlayback();
           
                containerHolder.setCoverVisible(false);
          
                playItem(videoViewHolder, position, item);
            } else if (autoPlay && NetworkUtils.isNetworkAvailable(getActivity())) {
                stopPlayback();
           
                containerHolder.setCoverVisible(false);
          
                playItem(videoViewHolder, position, item);
            } else {
            	 containerHolder.setCoverVisible(true);
            }
           
        }
    }

    /**
     * Records the holder and position before starting playback, so later stop, fling and tap
     * handling act on this card.
     */
    private void playItem(VideoItemViewHolder videoViewHolder, int position, POChannel item) {
        if(videoViewHolder==null||item==null||getActivity()==null)return;
        currentHolder = videoViewHolder.getHolder();
        currentPosition = position;
        videoViewHolder.playChannel(item);

    }

    /**
     * A null item takes the same path as a missing network and shows the network error toast.
     */
    private void openUserPage(POChannel item) {
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || item == null) {
            ToastUtils2.showNetworkError();
            return;
        }
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", item.suid);
        intent.putExtra("nick", item.nick);
        intent.putExtra("isBack", true);
        intent.putExtra("referPageId", pageRef != null ? pageRef.pageId : 0);
        startActivity(intent);
    }

    /**
     * Counts the click before opening the detail page; pageRef may be null, in which case the
     * refer page id is 0.
     */
    public void openVideoDetail(POChannel item, boolean isShowInput) {
        if (item != null) {
            if (pageStatistics != null) {
                pageStatistics.click(requestCode);
            }
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel",item);
            intent.putExtra("fromPage", requestCode);
            intent.putExtra("referPageId", pageRef != null ? pageRef.pageId : 0);
            startActivity(intent);
        }
    }

    /**
     * Once endReached, cached mode shows the no-cache view and online mode the end-of-data view.
     * Before that, no error shows loading only when nothing is loaded and loading is not already
     * visible; otherwise the error state is shown.
     */
    private void updateEmptyState() {
        if (endReached) {
            if (isOffline) {
                emptyView.setVisibility(View.GONE);
                dataOverView.setVisibility(View.GONE);
                flingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noCacheView.setVisibility(View.VISIBLE);
            } else {
                noCacheView.setVisibility(View.GONE);
                dataOverView.setVisibility(View.VISIBLE);
                flingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (StringUtils.isBlank(errorMsg)) {
            if (loadingView.getVisibility() != View.VISIBLE && getCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // 显示出错提示
            showErrorState();
        }

    }

    /**
     * After a card leaves to the left, the empty state is updated and the player stopped and
     * released; in cached mode the channel is saved back to the local video cache.
     */
    @Override
    public void onLeftCardExit(Object object) {
        updateEmptyState();
        stopPlayback();
        if (currentHolder != null)
            currentHolder.mediaView.releasePlayer();
        POChannel channel = (POChannel) object;
        if (isOffline ) {
            LocalVideoCache.saveLocalVideo(channel);
        } 
    }

    /**
     * Same steps as a left exit, with the player released only when the current holder has one.
     */
    @Override
    public void onRightCardExit(Object object) {
        updateEmptyState();
        stopPlayback();
        if (currentHolder != null && currentHolder.mediaView != null)
            currentHolder.mediaView.releasePlayer();
        POChannel channel = (POChannel) object;
        if (isOffline ) {
            LocalVideoCache.saveLocalVideo(channel);
        }
    }

    /**
     * A fling with a vertical velocity above 20 stops the current video; smaller or upward values
     * leave it playing.
     */
    @Override
    public void onCardFling(float velX, float velY) {

        if (velY > 20) {
            stopItem(currentHolder, getItem(currentPosition));
        }
    }

    /**
     * Does nothing unless the player is playing; it then pauses, hides the mask, shows the play
     * icon at full opacity and tells the card's click listener.
     */
    private void stopItem(VideoItemHolder holder, POChannel channel) {
        if (holder == null || channel == null) {
            return;
        }
        if (!holder.mediaView.isPlaying()) {
            return;
        }
        holder.mediaView.pause();
        holder.setCoverVisible(false);
        holder.maskView.setVisibility(View.GONE);
        holder.playIcon.setAlpha(1.0f);
        holder.playIcon.setVisibility(View.VISIBLE);
        VideoItemViewHolder.OnVideoClickListener listener = (VideoItemViewHolder.OnVideoClickListener) holder.mediaView
                .getTag(R.id.video_onclick_listener);
        listener.onVideoStopped();
    }

    /**
     * Cached mode returns the whole local cache and ignores start and now; online mode fetches the
     * base class page and, while visible, records how many items were exposed and that the page
     * was shown.
     */
    @Override
    protected List<POChannel> loadPage(int start, int now) throws Exception {
        List<POChannel> newRecords = null;
        if (isOffline) {
            newRecords = LocalVideoCache.loadLocalVideos();
        } else {
            newRecords = ChannelApi.fetchChannels(page, true);
            if (getUserVisibleHint() && pageStatistics != null) {
                pageStatistics.expose(requestCode, newRecords != null ? newRecords.size() : 0);
                pageStatistics.show(requestCode);
            }
        }
        // Kept for onDataReady, which shows the no-cache view when this is null or empty.
        lastChannels = newRecords;
        return newRecords;
    }

    /**
     * Result of the latest loadPage call; null until the first load and whenever the source
     * returns null.
     */
    private List<POChannel> lastChannels;

}
