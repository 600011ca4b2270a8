/*
 * Plays the stream named by the "scid" intent extra in a full-screen video view and lays a chat
 * room and a horizontal audience list over it. onCreate binds views, starts playback, then uses a
 * stored IM token or fetches one before room info is loaded. Player callbacks, the seek bar, login
 * broadcasts and handler messages go to helper objects built with this activity, and they share
 * its package-private fields. Audience updates run as small AsyncTasks that change audienceList in
 * onPostExecute and then notify the adapter and the chat manager. Playback is stopped in onPause
 * and started again in onResume, and the chat is left and destroyed on close or in onDestroy.
 */
package com.yixia.videoeditor.ui.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POLiveInfo;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.VitamioSurfaceVideoView;
import com.yixia.videoeditor.share.utils.FeedUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.yixia.videoeditor.ui.home.FollowAction;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.ui.home.LoginBroadcastReceiver;
import com.yixia.videoeditor.ui.home.RoomInfoTask;
import com.yixia.videoeditor.ui.home.MessageHandlerCallback;
import com.yixia.videoeditor.ui.home.DelayedRefreshRunnable;
import com.yixia.videoeditor.ui.home.SeekBarChangeListener;
import com.yixia.videoeditor.ui.home.CompletionListener;
import com.yixia.videoeditor.ui.home.PreparedListener;
import com.yixia.videoeditor.ui.home.ErrorListener;
import com.yixia.videoeditor.ui.home.ImTokenTask;
import com.yixia.videoeditor.ui.home.InfoListener;
import com.yixia.videoeditor.ui.home.VideoTouchListener;
import com.yixia.videoeditor.ui.home.DurationListener;
import com.yixia.videoeditor.ui.home.RelationDialog;
import com.yixia.videoeditor.ui.home.AudienceAdapter;
import com.yixia.videoeditor.ui.home.AudienceListDialog;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.ui.home.ImageUriBuilder;
import com.yixia.videoeditor.ui.home.ChatRoomManager;
import com.yixia.videoeditor.ui.home.HorizontalLayoutManager;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.ui.home.LoginChecker;
import events.EventBusHelper;
import com.yixia.videoeditor.ui.home.MessageDispatcher;
import com.yixia.videoeditor.ui.home.UserApi;
import com.yixia.videoeditor.ui.home.ListResult;
import com.yixia.videoeditor.ui.home.AppLogger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.ui.home.ChatEventListener;

public class LiveActivity extends BaseActivity implements View.OnClickListener,
        ChatEventListener {
    /**
     * Created in initChatRoom, so it stays null until then; every use outside that method checks
     * it for null first.
     */
    ChatRoomManager chatManager;
    POChannel channel = null;
    /**
     * Read from the "scid" extra; playback, room info, the audience list and the audience dialog
     * all use it, and each of those steps is skipped when it is empty.
     */
    String streamId;
    int chatType;
    /**
     * Its liveStatus picks the texts and controls: 2 gives the replay-end text, hides the live
     * timer and is the only status that allows pause; 1 gives the live label.
     */
    POLiveInfo liveInfo;
    VitamioSurfaceVideoView videoView;
    private ImageView replayPauseView;
    private SimpleDraweeView coverView;
    private ImageView coverShadowView;
    SimpleDraweeView loadingView;
    private View hostLayout;
    private SimpleDraweeView iconView;
    private View iconLayout;
    private ImageView sinaVView;
    private TextView liveStateView;
    private TextView liveTimeView;
    private ImageView placeholderView;
    private ImageView closeView;
    private TextView endCloseView;
    private ImageView relationView;
    private View endLayout;
    private TextView endTextView;
    private TextView followTaView;

    public ImageView pauseButton;
    public View seekBarLayout;
    public SeekBar seekBar;
    TextView presentTimeView;
    TextView totalTimeView;
    /**
     * The pattern starts with a space, so any text formatted with it starts with a space too.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(" HH:mm:ss");

    /**
     * Set to 1 when the stream is being shown as ended. showPlayState does nothing while it is
     * set, and onResume does not restart playback.
     */
    private boolean hasPendingLoad = false;
    /**
     * 观众列表
     */
    private RecyclerView recyclerView;
    private AudienceAdapter audienceAdapter;
    private List<POUser> audienceList = new ArrayList<>();
    private View liveRootView;
    /**
     * 直播间是否开始 true直播结束 false直播中
     */
    boolean isShowingEnd = false;
    private boolean hasLoadedAudience = false;
    /**
     * 是否暂停
     */
    private boolean isPaused = false;
    private List<UserInfo> pendingUsers = new ArrayList<>();
    /**
     * 消息中间转接器
     */
    private MessageDispatcher messageDispatcher;
    /**
     * Created with handlerCallback, so text messages passed on by MessageReceiver are handled in
     * MessageHandlerCallback.
     */
    private int audienceCount = 0;
    // 登陆监听
    private final BroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);
    /**
     * Both are private and never changed here, so every LoadAudienceTask asks for page 1 with 20
     * users.
     */
    private int pageNumber = 1;
    private int pageSize = 20;

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    VitamioSurfaceVideoView.PositionListener durationListener = new DurationListener(this);
    private boolean isClosing = false;
    private boolean isVisible = true;

    /**
     * Held in a field so the same callback goes into the MessageDispatcher built in onCreate.
     */
    private Handler.Callback handlerCallback = new MessageHandlerCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁用掉系统锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before bindSeekBar and bindViews, which look up their views in
        // it.
        setContentView(R.layout.live);
        messageDispatcher = new MessageDispatcher(handlerCallback);
        Vitamio.isInitialized(this);
        // The views have to be bound before the stream starts: bindViews assigns videoView, and
        // videoView.startPlay needs it.
        bindSeekBar();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yixia.videoeditor.broadcast.activity.login");
        filter.addAction("com.yixia.live.broadcast.share.suc");

        // Registered before the stream id is read, so onDestroy can always unregister it, even
        // when the activity has no stream to play.
        registerReceiver(loginReceiver, filter);
        streamId = getIntent().getStringExtra("scid");
        bindViews();
        ClickStats.trackPage(this, "LiveActivity");
        if (StringUtils.isNotEmpty(streamId)) {
            // 请求频道信息，获取Im的token和房间号
            videoView.startPlay(streamId);
            fetchImTokenAndJoin();
            EventBusHelper.getInstance().register(this);
        }

    }

    private void bindSeekBar() {
        seekBarLayout = findViewById(R.id.video_seek_bar_layout);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        presentTimeView = (TextView) findViewById(R.id.seekbar_present_time);
        totalTimeView = (TextView) findViewById(R.id.seekbar_total_time);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Switches to the ended overlay: the cover and end panel are shown and the chat root, loading
     * animation and seek bar are hidden. The end text is the replay-end string only when
     * liveStatus is 2, and the stopped string when liveInfo is null or has another status. Setting
     * isPaused here makes onResume treat the stream as paused.
     */
    void showEndedState() {
        isPaused = true;
        endTextView.setText(liveInfo != null && liveInfo.liveStatus == 2 ? getResources().getText(R.string.live_replay_end) : getResources().getText(R.string.live_have_stoppted));
        coverView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.INVISIBLE);
        endLayout.setVisibility(View.VISIBLE);
        liveRootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * The overlay shown while playback restarts: the cover and loading animation are shown, and
     * the chat root and end panel are hidden until the play or end state replaces them.
     */
    private void showLoadingState() {
        coverView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.INVISIBLE);
        endLayout.setVisibility(View.INVISIBLE);
        liveRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("LiveActivity onResume");
        // The player listeners are attached again on every resume, right before the stream may be
        // restarted below.
        videoView.setCompletionListener(completionListener);
        videoView.setInfoListener(infoListener);
        videoView.setOnDurationListener(durationListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // Restarts only after a pause, once room info (liveInfo) has loaded, and when the ended
        // state is not shown. Restarting needs startPlay because onPause stops playback instead of
        // pausing it.
        if (isPaused && liveInfo != null && !isShowingEnd) {
            isPaused = false;
            showLoadingState();
            refreshRelation();
            if (StringUtils.isNotEmpty(streamId))
                videoView.startPlay(streamId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.debug("LiveActivity onPause");
        isPaused = true;
        if (videoView != null) {
            AppLogger.debug("LiveActivity stop video");
            // Playback is stopped, not paused, so onResume must call startPlay again to get the
            // stream back.
            videoView.stopPlayback();
        }
        if (chatManager != null) {
            chatManager.setVisible(false);
        }
    }

    /**
     * Takes a stored IM token when there is one: it is copied onto the current user and room info
     * is loaded at once. With no token, ImTokenTask gets one first.
     */
    void fetchImTokenAndJoin() {
        String imToken = LoginChecker.getStoredString(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.IM_TOKEN.toString());
        if (StringUtils.isNotEmpty(imToken)) {
            VideoApplication.getUser().imToken = imToken;
            loadRoomInfo(streamId);
        } else {
            new ImTokenTask(this).execute();
        }
    }

    /**
     * Hides the loading, cover and replay-pause overlays once video is showing. The live timer
     * stays visible unless liveStatus is 2, so it is also visible while liveInfo is null. While
     * the ended state is shown, nothing changes.
     */
    void showPlayState() {
        if (!isShowingEnd) {
            Log.d("LiveActivity", " showplaystate");
            loadingView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            replayPauseView.setVisibility(View.INVISIBLE);
            liveTimeView.setVisibility((liveInfo == null || liveInfo.liveStatus != 2) ? View.VISIBLE : View.GONE);
            if (chatManager != null && liveInfo != null)
                chatManager.updateStatus(liveInfo.liveStatus);
        }
    }

    private void bindViews() {
        hostLayout = findViewById(R.id.host_layout);
        videoView = (VitamioSurfaceVideoView) findViewById(R.id.video);
        replayPauseView = (ImageView) findViewById(R.id.live_replay_pause);
        coverView = (SimpleDraweeView) findViewById(R.id.cover);
        coverShadowView = (ImageView) findViewById(R.id.cover_shadow);
        loadingView = (SimpleDraweeView) findViewById(R.id.live_loading_gif);
        loadGif(loadingView, R.raw.live_loading_gif_r);
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        iconLayout = findViewById(R.id.icon_layout);
        sinaVView = (ImageView) findViewById(R.id.sina_v);
        liveStateView = (TextView) findViewById(R.id.live_state);
        liveTimeView = (TextView) findViewById(R.id.live_time);
        placeholderView = (ImageView) findViewById(R.id.zhanwei);
        closeView = (ImageView) findViewById(R.id.live_close);
        endCloseView = (TextView) findViewById(R.id.end_close);
        relationView = (ImageView) findViewById(R.id.relation);
        endLayout = findViewById(R.id.end_layout);
        endTextView = (TextView) findViewById(R.id.live_end_text);
        followTaView = (TextView) findViewById(R.id.follow_ta);
        pauseButton = (ImageView) findViewById(R.id.live_pause);
        liveRootView = findViewById(R.id.live_root_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHorizontalScrollBarEnabled(false);
        // Audience heads scroll in one horizontal row. The adapter works on the same audienceList
        // that the audience tasks change, so each change only needs notifyDataSetChanged.
        HorizontalLayoutManager linearLayoutManager = new HorizontalLayoutManager(this);
        // 0: horizontal
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        audienceAdapter = new AudienceAdapter(audienceList);
        // Audience heads send their clicks to onClick, which looks the user up through the Integer
        // position in the view tag.
        audienceAdapter.setClickListener(this);
        recyclerView.setAdapter(audienceAdapter);
        audienceAdapter.notifyDataSetChanged();
        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        followTaView.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        relationView.setOnClickListener(this);
        endCloseView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        replayPauseView.setOnClickListener(this);
        findViewById(R.id.live_im_users).setOnClickListener(this);

        // Touches on the video go to VideoTouchListener, which holds this activity.
        videoView.setOnTouchListener(new VideoTouchListener(this));
    }

    /**
     * Plays an animated raw resource in a drawee. Passing the old controller lets Fresco reuse it,
     * and autoplay starts the animation with no extra call.
     */
    private void loadGif(SimpleDraweeView view, int resId) {
        Uri uri = ImageUriBuilder.buildUri(resId);
        view.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setOldController(view.getController()).build());
    }

    /**
     * The cover from liveInfo is set first and then replaced by the channel picture when a channel
     * is loaded, so the channel picture wins. Any exception, such as a bad image URI, is caught
     * and printed so a refresh cannot crash the screen.
     */
    void updateLiveInfo() {
        try {
            if (liveInfo != null) {
                coverView.setImageURI(ImageUriBuilder.buildUri(liveInfo.cover));
                liveStateView.setText(liveInfo.liveStatus == 1 ? getString(R.string.live) : getString(R.string.replay));
            }

            if (channel != null) {
                coverView.setImageURI(ImageUriBuilder.buildUri(channel.getPic()));
                hostLayout.setVisibility(View.VISIBLE);
                VerifiedBadgeUtils.setVerifiedIcon(sinaVView, channel.org_v, channel.user_v);
                if (StringUtils.isNotEmpty(channel.icon)) {
                    iconView.setImageURI(Uri.parse("" + channel.icon));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null channel, because the value is stored on it before it is styled. Codes 0, 2,
     * 5 and 7 get the live_relation_none icon and the follow_ta text. Codes 1, 3 and 6 get the
     * friend icon and the followed text. Code 4 hides the host icon, relation icon, follow button
     * and badge, and moves the state label down 20dp at 14sp. Any other code is only stored.
     */
    public void applyRelation(int relation) {
        AppLogger.info("LiveActivity relation in activity=" + relation);
        channel.relation = relation;
        switch (channel.relation) {
            case 7:
            case 5:
            case 2:
            case 0:
                relationView.setImageResource(R.drawable.live_relation_none);
                followTaView.setBackgroundResource(R.drawable.live_relation_none_shape);
                followTaView.setText(R.string.follow_ta);
                followTaView.setTextColor(getResources().getColor(R.color.color_23232b));
                break;
            case 6:
            case 3:
            case 1:
                relationView.setImageResource(R.drawable.live_relation_friend);
                followTaView.setBackgroundResource(R.drawable.live_relation_friend_shape);
                followTaView.setText(R.string.relation_have_followed);
                followTaView.setTextColor(getResources().getColor(R.color.color_ffe200));
                break;
            case 4:
                iconLayout.setVisibility(View.GONE);
                relationView.setVisibility(View.GONE);
                followTaView.setVisibility(View.GONE);
                sinaVView.setVisibility(View.GONE);
                liveStateView.setPadding(0, DensityUtils.dp2px(this, 20.0F), 0, 0);
                liveStateView.setTextSize(14);
        }
    }

    /**
     * Guards the null channel that applyRelation cannot handle. The relation icon is made visible
     * first, but code 4 hides it again inside applyRelation.
     */
    public void refreshRelation() {
        if (channel != null && relationView != null) {
            relationView.setVisibility(View.VISIBLE);
            applyRelation(channel.relation);
        }
    }

    public void showUserDialog() {
        if (channel != null) {
            new RelationDialog(this, channel).show();
        }
    }

    /**
     * Each button gets its action from its view id. Most actions need a logged-in user, and when
     * nobody is logged in the share and follow buttons only stop playback.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.zhanwei:
            case R.id.live_im_share:
                if (LoginChecker.isLoggedIn(this)) {
                    FeedUtils feedUtils = new FeedUtils(this);
                    if (feedUtils != null) {
                        if (channel != null) {
                            feedUtils.share(VideoApplication.getToken(), channel, null, 0, null);
                        }
                    }
                } else {
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                }

                break;
            case R.id.live_close:
            case R.id.end_close:
                // Marks the close as done here, so onDestroy does not leave and destroy the chat a
                // second time.
                isClosing = true;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                releaseChat();
                if (chatManager != null) {
                    chatManager.destroy();
                }
                finish();
                break;
            case R.id.follow_ta:
                if (LoginChecker.isLoggedIn(this)) {
                    // Follows only when logged in, online and the channel has loaded. In every
                    // other logged-in case, LoginGuard.checkLogin runs instead.
                    if (NetworkUtils.isNetworkAvailable ( this ) && channel != null) {
                        FollowAction.follow(this, this, channel);
                    } else  {
                        LoginGuard.checkLogin(this);
                    }
                } else {
                    if (videoView != null) {
                        videoView.stopPlayback();
                    }
                }
                break;
            case R.id.icon:
            case R.id.relation:
                if (LoginChecker.isLoggedIn(this)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        showUserDialog();
                    }
                }
                break;
            case R.id.live_replay_pause:
            case R.id.live_pause:
                togglePlayback();
                break;
            case R.id.live_im_users:
                if (audienceList != null && audienceList.size() > 0 && StringUtils.isNotEmpty(streamId)) {
                    new AudienceListDialog(this, streamId).show();
                }
                break;
            case R.id.live_im_new_audience_head:
                // The view tag holds the Integer position of the clicked head in audienceList, as
                // set through the adapter's click listener.
                Integer position = (Integer) v.getTag();
                POUser audience = audienceList.get(position);
                if (audienceList != null) {
                    RelationDialog dialog = new RelationDialog(this, audience);
                    dialog.show();
                    // The dialog gets the audience member's stored relation right after it is
                    // shown; the false flag goes to RelationDialog.
                    dialog.updateRelation(audience.relation, false);
                }
                break;
            case R.id.live_head_message_layout:
                // Message head views carry the sending POUser as their tag, so a dialog can be
                // opened with no lookup.
                POUser sender = (POUser) v.getTag();
                if (sender != null) {
                    new RelationDialog(this, sender).show();
                }
        }
    }

    /**
     * Works only when liveStatus is 2. It pauses or resumes based on isPlaying, and swaps the
     * center replay-pause image and the pause button's icon to match.
     */
    private void togglePlayback() {
        if (videoView != null && liveInfo != null && liveInfo.liveStatus == 2) {// 当前只有直播结束才能点击暂停
            if (videoView.isPlaying()) {
                videoView.pause();
                replayPauseView.setVisibility(View.VISIBLE);
                pauseButton.setImageResource(R.drawable.live_pause_selector);
            } else {
                replayPauseView.setVisibility(View.GONE);
                videoView.start();
                pauseButton.setImageResource(R.drawable.live_stop_selector);
            }
        }
    }

    @Override
    public void onChatEvent(int type, int arg, Object data, String extra) {
        refreshRelation();
    }

    void initChatRoom(String chatId, String chatTitle, int type) { // 初始化聊天室
        // The receiver has to exist before ChatRoomManager.create gets it; ChatRoomStateListener
        // later sends messages through this same field. attachTo uses the chatType field, while
        // create gets the type argument.
        messageListener = new MessageReceiver(this);
        chatManager = ChatRoomManager.create(getApplicationContext(), messageListener, chatId, chatTitle, type);
        View v = findViewById(R.id.live_root_view);
        chatManager.attachTo(v, chatType);
        chatManager.setOnClickListener(this);
        chatManager.setListener(new ChatRoomStateListener(this));
        // The room is joined only with a logged-in user and a non-empty IM token, which
        // fetchImTokenAndJoin puts on the user.
        if (VideoApplication.isLoggedIn() && StringUtils.isNotEmpty(VideoApplication.getUser().imToken)) {
            chatManager.join(VideoApplication.getUser().imToken, chatId, chatTitle, streamId);
        }
    }

    private void loadUsers(String roomId) {
        new LoadAudienceTask().execute(roomId);
    }

    /**
     * Runs RoomInfoTask with an empty Void array. When the task is an AsyncTask, it goes through
     * the instrumentation wrapper's execute; otherwise it calls execute directly.
     */
    public void loadRoomInfo(String roomId) {
        RoomInfoTask task = new RoomInfoTask(this, roomId);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    /**
     * Maps a category code to a tag string. For example, 3 gives "travel", 0 gives an empty
     * string, and any code outside 0 to 4, such as 7, gives "none".
     */
    private String getCategoryTag(int category) {
        String usualTag = "";
        switch (category) {
            case 0:
                usualTag = "";
                break;
            case 1:
                usualTag = "winter";
                break;
            case 2:
                usualTag = "animal";
                break;
            case 3:
                usualTag = "travel";
                break;
            case 4:
                usualTag = "springfestival";
                break;
            default:
                usualTag = "none";
        }
        return usualTag;
    }

    private void delayedRefresh(final String streamId) {
        // The Handler is bound to the looper of the thread that calls this, so the refresh for
        // streamId runs there after 100 ms.
        new Handler().postDelayed(new DelayedRefreshRunnable(this, streamId),100);
    }

    /**
     * doInBackground only saves the first UserInfo; the work is done in onPostExecute on the UI
     * thread. A user whose id matches an entry's suid is not added again, and a new user goes in
     * at index 0. An empty list is not added to. Because isNewUser is a field that starts true,
     * each instance handles one user.
     */
    public class AddAudienceTask extends BaseAsyncTask<UserInfo, Void, Void> {
        boolean isNewUser = true;
        UserInfo currentUser = null;

        @Override
        protected Void doInBackground(UserInfo... params) {
            if (params != null && params.length > 0) {
                currentUser = params[0];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (audienceList != null && audienceList.size() > 0) {
                if (currentUser != null) {
                    for (int i = 0; i < audienceList.size(); i++) {
                        if (currentUser.getUserId().equals(audienceList.get(i).suid)) {
                            isNewUser = false;
                        }
                    }
                    if (isNewUser) {
                        audienceList.add(0, new POUser(currentUser.getUserId(), currentUser.getName(), currentUser.getPortraitUri()));
                    }
                }
            }
            // Runs on the UI thread, where the shared list is changed above, so the adapter is
            // told about the change right after it.
            if (audienceList != null && chatManager != null) {
                recyclerView.setVisibility(View.VISIBLE);
                chatManager.resetAudience();
                audienceAdapter.notifyDataSetChanged();
                chatManager.refreshCount();
            }
        }
    }

    /**
     * Drops every entry whose suid equals the removed user's id. An empty id or missing params
     * removes nothing, but the adapter and chat users are still refreshed while the chat manager
     * exists.
     */
    public class RemoveAudienceTask extends BaseAsyncTask<UserInfo, Void, Void> {

        UserInfo removedUser = null;

        @Override
        protected Void doInBackground(UserInfo... params) {
            if (params != null && params.length > 0) {
                removedUser = params[0];
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (removedUser != null) {
                String removeId = removedUser.getUserId();
                // The list is changed while it is iterated. Removing index i shifts the next
                // item into slot i, so the index steps back to check that slot again.
                for (int i = 0; i < audienceList.size(); i++) {
                    if (StringUtils.isNotEmpty(removeId) && audienceList.get(i).suid.equals(removeId)) {
                        audienceList.remove(i);
                        i--;
                    }
                }
            }
            if (chatManager != null && audienceAdapter != null) {
                audienceAdapter.notifyDataSetChanged();
                chatManager.refreshUsers();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration is undone here.
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        // A close from the close buttons has already left and destroyed the chat, so only other
        // ways of finishing, such as the back key, do it here.
        if (!isClosing) {
            releaseChat();
            if (chatManager != null) {
                chatManager.destroy();
            }
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    private void releaseChat() {
        if (chatManager != null) {
            chatManager.leave();
        }
    }

    /**
     * Set by initChatRoom. ChatRoomStateListener calls it with no null check, so that listener
     * must not fire before initChatRoom has run.
     */
    private MessageReceiver messageListener;

    /**
     * Fetches one page of the room's audience in the background. Results are ignored once the
     * activity is finishing, and an empty or null result keeps the current list instead of
     * clearing it. The chat manager gets the server total, not the list size.
     */
    class LoadAudienceTask extends BaseAsyncTask<String, Void, ListResult<POUser>> {

        @Override
        protected ListResult<POUser> doInBackground(String... params) {
            return UserApi.fetchAudience(params[0], "", pageNumber, pageSize);
        }

        @Override
        protected void onPostExecute(ListResult<POUser> result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            if (result != null && result.items.size() > 0) {
                audienceList.clear();
                audienceList.addAll(result.items);
            }
            recyclerView.setVisibility(View.VISIBLE);
            audienceAdapter.notifyDataSetChanged();
            if (chatManager != null && result != null) {
                chatManager.resetAudience();
                chatManager.refreshCount(result.total);
            }
        }
    }

    /**
     * Keeps only a weak reference, so a chat manager that outlives the activity does not keep it
     * alive; events that come after it is collected or finishing are dropped.
     */
    static class ChatRoomStateListener implements ChatRoomManager.ChatRoomListener {

        private WeakReference<LiveActivity> activityRef;

        ChatRoomStateListener(LiveActivity activity) {
            this.activityRef = new WeakReference<LiveActivity>(activity);
        }

        @Override
        public void onStateChanged() {
            LiveActivity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            if (StringUtils.isNotEmpty(activity.streamId))
                activity.loadUsers(activity.streamId);

            if (!activity.isShowingEnd) {
                activity.liveRootView.setVisibility(View.VISIBLE);
                activity.placeholderView.setVisibility(View.INVISIBLE);
                activity.seekBarLayout.setVisibility(View.GONE);
                activity.messageListener.onReceived(activity.chatManager.buildMessage(activity), 1);
            }
        }
    }

    /**
     * Receives IM messages through a weak reference to the activity, the same way as
     * ChatRoomStateListener.
     */
    static class MessageReceiver implements RongIMClient.OnReceiveMessageListener {
        private WeakReference<LiveActivity> activityRef;

        MessageReceiver(LiveActivity activity) {
            this.activityRef = new WeakReference<LiveActivity>(activity);
        }

        // 收到聊天消息
        @Override
        public boolean onReceived(Message message, int left) {

            LiveActivity activity = activityRef == null ? null : activityRef.get();

            if (activity == null || activity.isFinishing()) return false;

            // Only TextMessage content is passed on; other content types are dropped. Each text is
            // wrapped in an android.os.Message with what set to 1 and given to the dispatcher,
            // which hands it to MessageHandlerCallback. The method always returns false.
            MessageContent content = message.getContent();
            if (content instanceof TextMessage) {
                TextMessage testMsg = (TextMessage) content;
                android.os.Message sendMessage = android.os.Message.obtain();
                sendMessage.what = 1;
                sendMessage.obj = testMsg;
                activity.messageDispatcher.dispatch(sendMessage);
            }
            return false;
        }
    }

}
