/*
 * Runs the main tabbed screen: a view pager of FragmentHome, FragmentSquareList, FragmentMessage
 * and FragmentMine, driven by a bottom radio group, plus a record button that opens the recorder.
 * The uploader service is started in onCreate and bound between onStart and onStop. While bound,
 * broadcasts either send finished uploads or show a reward dialog, and badge broadcasts refresh
 * the tab badges. Flags from the launch intent or a new intent are routed by firstFragment and
 * onNewIntent to a tab or a detail activity, and each flag is cleared once it has been used.
 * Tapping the tab that is already shown notifies mObservable's observers instead of switching
 * pages.
 */
package com.yixia.vine.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.Remind;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.TabsActivity;
import com.yixia.vine.ui.base.fragment.FragmentBase;
import com.yixia.vine.ui.feed.FeedTipWebView;
import com.yixia.vine.ui.feed.FragmentHome;
import com.yixia.vine.ui.feed.VideoDetailActivity;
import com.yixia.vine.ui.helper.BadgeTipsHelper;
import com.yixia.vine.ui.helper.UMengStatistics;
import com.yixia.vine.ui.helper.UploaderHelper;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.vine.ui.message.FragmentMessage;
import com.yixia.vine.ui.my.FragmentMine;
import com.yixia.vine.ui.my.MyActivity;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.ui.square.FragmentSquareList;
import com.yixia.vine.ui.square.SuperBoyActivity;
import com.yixia.vine.ui.square.TopicDetailActivity;
import com.yixia.vine.utils.GetNewVersionTask;
import com.yixia.vine.utils.NotificationUtil;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

public class FragmentTabsActivity extends TabsActivity {

    /**
     * Starts the uploader service in onCreate; onDestroy stops the service with this same intent,
     * and only when it is non-null.
     */
    private Intent mUploadIntent;
    /**
     * Set from the binder in onServiceConnected and cleared on disconnect, so it is null whenever
     * the service is not connected.
     */
    private UploaderService mUploaderService;
    /**
     * The pager's position-0 fragment. getFragment replaces it each time it builds position 0, and
     * onUploadSuccessed creates a detached one if none exists yet.
     */
    private FragmentHome mFragmentFeed;
    private BadgeTipsHelper mTipsHelper;
    /**
     * newMessage through newPush are pending-notification flags read from the launch intent.
     * firstFragment or onNewIntent set each one false after opening its tab or activity.
     */
    private boolean newMessage;
    private boolean newLike;
    private boolean newFans;
    private boolean newFriend;
    private boolean newPush;
    private String messageSuid;
    /**
     * scid and url are overwritten by every new intent. A non-empty scid opens
     * VideoDetailActivity; otherwise a non-empty url opens SuperBoyActivity.
     */
    private String scid;
    private String url;
    /**
     * When true, both firstFragment and onNewIntent open the fourth tab (mTab4).
     */
    private boolean showFragmentMy;

    /**
     * True only while mActivityReceiver and mRefreshReceiver are registered, so onDestroy
     * unregisters them exactly once.
     */
    private boolean mRegisterReceiverActivity;
    /**
     * Tab index stored when the first tab is tapped while logged out and
     * vineApplication.isFromInternal is set; -1 means nothing is stored.
     */
    private int currentItemPosition = -1;

    /**
     * Once bound, checks uploader status with the current user's token and suid, then calls
     * startAll on the service. On disconnect it stops the service and drops the reference.
     */
    private ServiceConnection mUploaderConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to UploaderService.LocalBinder, so the service must return that
            // binder type; any other binder would throw ClassCastException here.
            mUploaderService = ((UploaderService.LocalBinder) service).getService();
            if (mUploaderService != null) {
                UploaderHelper.checkUploaderStatus(FragmentTabsActivity.this, VineApplication.getWeiboToken(),
                        VineApplication.getUserSuid());
                mUploaderService.startAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mUploaderService != null) {
                mUploaderService.stop();
            }
            mUploaderService = null;
        }
    };

    /**
     * Registered only between onStart and onStop, and it ignores broadcasts once the activity is
     * finishing. The path extra identifies the uploaded file.
     */
    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && !isFinishing()
                    && "com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
                // A missing type defaults to 0, which matches neither branch below, so such a
                // broadcast does nothing.
                int type = intent.getIntExtra("type", 0);
                String fromPath = intent.getStringExtra("path");
                if (103 == type) {
                    // A video pointed to by a stored thread starter is posted as a comment, otherwise as a weibo
                    String threadStarterScid = PreferenceUtils.getString(fromPath, "");
                    Logger.e("[FragmentTabsActivity][mUploadReceiver]start send weibo...threadStarterScid:"
                            + threadStarterScid + " path:" + fromPath);
                    if (StringUtils.isEmpty(threadStarterScid)) {
                        UploaderHelper.sendWeiboTask(FragmentTabsActivity.this, fromPath);
                    } else {
                        UploaderHelper.sendPostThreadStarterCommentTask(FragmentTabsActivity.this,
                                threadStarterScid, fromPath);
                    }
                }
                // This is a separate if rather than an else. The two type values differ, so at
                // most one branch runs per broadcast.
                if (105 == type) {
                    showMissionRewardsDialog();
                }
            }
        }
    };

    /**
     * On the tabs notification action, refreshes badges on tabs 4, 3 and 1 with the same arguments
     * onResume uses. It then forwards the action string to the observers.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getString(R.string.notification_yixia_fragment_tabs_activity))
                    && mTipsHelper != null) {
                mTipsHelper.checkFansUpdateTips(FragmentTabsActivity.this, mTab4, 15, -7);
                mTipsHelper.checkMessageUpdateTips(FragmentTabsActivity.this, mTab3, 15, -7);
                mTipsHelper.checkVideoUpdateTips(FragmentTabsActivity.this, mTab1, 15, -7);
                if (mObservable != null) {
                    mObservable.notifyObservers(getString(R.string.notification_yixia_fragment_tabs_activity));
                }
            }
        }
    };

    /**
     * Read and reset by the radio_button0 branch of onClick; see currentItemPosition.
     */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setCurrentItemPosition(int currentItemPosition) {
        this.currentItemPosition = currentItemPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy is stopped in onDestroy under the same isUseMaa check, so start and stop stay
        // paired.
        if (VineApplication.isUseMaa) {
            Proxy.start(this);
        }
        Logger.systemErr("[FragmentTabsActivity]onCreate...");
        // These flags are consumed later by firstFragment, which picks the initial tab from them.
        newMessage = getIntent().getBooleanExtra("new_message", false);
        newLike = getIntent().getBooleanExtra("new_message", false);
        newFans = getIntent().getBooleanExtra("new_fans_message", false);
        newFriend = getIntent().getBooleanExtra("new_friend_message", false);
        newPush = getIntent().getBooleanExtra("new_push_message", false);
        push = (Remind.Push)getIntent().getSerializableExtra("new_push");
        messageSuid = getIntent().getStringExtra("messageSuid");
        showFragmentMy = getIntent().getBooleanExtra("showFragmentMy", false);
        scid = getIntent().getStringExtra("video_detail");
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.activity_tabs);
        // The record button sits outside the radio group but shares onClick, where the
        // bottom_record case handles it.
        findViewById(R.id.bottom_record).setOnClickListener(this);
        /** ****************上传服务初始化*************** **/
        mUploadIntent = new Intent(this, UploaderService.class);
        // A started service keeps running after onStop unbinds it. It ends only when onDestroy
        // calls stopService.
        startService(mUploadIntent);

        mTipsHelper = new BadgeTipsHelper();

        getUpdateVersion();
        // Registered from onCreate until onDestroy, unlike the upload and message receivers tied
        // to onStart/onStop. Clean and refresh broadcasts therefore still arrive while the
        // activity is stopped.
        registerReceiver(mActivityReceiver, new IntentFilter(
                "com.yixia.videoeditor.broadcast.activity.clean"));
        registerReceiver(mRefreshReceiver, new IntentFilter(
                "com.yixia.videoeditor.broadcast.activity.refresh"));
        mRegisterReceiverActivity = true;
    }

    /**
     * Forwards cropType and the url to the feed fragment. If the pager has not built position 0
     * yet, a fresh FragmentHome receives the result and is kept in mFragmentFeed until getFragment
     * replaces it.
     */
    @Override
    protected void onUploadSuccessed(String url) {
        Logger.d("[FragmentTabsActivity]:onUploadSuccessedmFragmentFeed:" + mFragmentFeed);
        if (mFragmentFeed != null) {
            Logger.d("[FragmentTabsActivity] mFragmentFeed !=null");
            mFragmentFeed.onUploadSuccessed(cropType, url);
        } else {
            Logger.d("[FragmentTabsActivity] mFragmentFeed ==null");
            mFragmentFeed = new FragmentHome();
            mFragmentFeed.onUploadSuccessed(cropType, url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("Vine", "tab onResume");

        // The same three badge checks, with the same arguments, also run in onPause and in
        // mMessageReceiver. Keep all three call sites in step when changing one.
        if (mTipsHelper != null) {
            mTipsHelper.checkFansUpdateTips(this, mTab4,
                    15,
                    -7);
            mTipsHelper.checkMessageUpdateTips(this, mTab3,
                    15,
                    -7);
            mTipsHelper.checkVideoUpdateTips(this, mTab1,
                    15,
                    -7);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Repeats the badge checks when leaving, so the badges reflect the latest state while the
        // activity is in the background.
        if (mTipsHelper != null) {
            mTipsHelper.checkFansUpdateTips(this, mTab4,
                    15,
                    -7);
            mTipsHelper.checkMessageUpdateTips(this, mTab3,
                    15,
                    -7);
            mTipsHelper.checkVideoUpdateTips(this, mTab1,
                    15,
                    -7);
        }
    }

    /**
     * For tabs 0, 2 and 3, a false result from Utils.checkLoginAndStartLogin leaves the page
     * unchanged and checks mTab2 instead. Otherwise setCurrentItem(n, false) switches pages
     * without animation, and clearCheck followed by check keeps exactly the tapped button checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.radio_button0:
            if (Utils.checkLoginAndStartLogin(v.getContext())) {
                if (mViewPager.getCurrentItem() == 0) {
                    if (mObservable != null)
                        mObservable
                                .notifyObservers("FragmentTabsActivity");
                } else {
                    // Example: a logged-out tap with isFromInternal set stores 0. After logging
                    // in, the next tap from another page lands here, switches to page 0, notifies
                    // observers and resets the value to -1.
                    if(getCurrentItemPosition() == 0){
                        mViewPager.setCurrentItem(0, false);
                        if (mObservable != null)
                            mObservable
                                    .notifyObservers("FragmentTabsActivity");
                        setCurrentItemPosition(-1);
                    } else {
                        mViewPager.setCurrentItem(0, false);
                    }
                }
                mTabGroup.clearCheck();
                mTabGroup.check(R.id.radio_button0);
            } else {
                mTabGroup.clearCheck();
                mTabGroup.check(R.id.radio_button0);
                mTab2.setChecked(true);
                if(vineApplication.isFromInternal){
                    setCurrentItemPosition(0);
                }
            }
            UMengStatistics.fragmentTabClickStatistics(v.getContext(),
                    "index");
            break;
        case R.id.radio_button1:
            UMengStatistics.fragmentTabClickStatistics(v.getContext(),
                    "square");

            // The square tab needs no login. A repeat tap notifies observers, and the page is set
            // either way.
            if (mViewPager.getCurrentItem() == 1) {
                if (mObservable != null)
                    mObservable
                            .notifyObservers("FragmentTabsActivity");
            }
            mViewPager.setCurrentItem(1, false);

            mTabGroup.clearCheck();
            mTabGroup.check(R.id.radio_button1);
            break;
        case R.id.radio_button2:
            UMengStatistics.fragmentTabClickStatistics(v.getContext(),
                    "message");
            if (Utils.checkLoginAndStartLogin(v.getContext())) {
                if (mViewPager.getCurrentItem() == 2) {
                    if (mObservable != null)
                        mObservable
                                .notifyObservers("FragmentTabsActivity");
                }

                mViewPager.setCurrentItem(2, false);

                mTabGroup.clearCheck();
                mTabGroup.check(R.id.radio_button2);

            } else {
                mTabGroup.clearCheck();
                mTab2.setChecked(true);
            }
            break;
        case R.id.radio_button3:
            UMengStatistics.fragmentTabClickStatistics(v.getContext(),
                    "my");
            if (Utils.checkLoginAndStartLogin(v.getContext())) {

                // Unlike radio_button2, a repeat tap on this tab only notifies observers and skips
                // setCurrentItem.
                if (mViewPager.getCurrentItem() == 3) {
                    if (mObservable != null)
                        mObservable
                                .notifyObservers("FragmentTabsActivity");
                } else {
                    mViewPager.setCurrentItem(3, false);
                }

                mTabGroup.clearCheck();
                mTabGroup.check(R.id.radio_button3);
            } else {
                mTabGroup.clearCheck();
                mTab2.setChecked(true);
            }
            break;
        case R.id.bottom_record:
            // The "from" extra tells the recorder which screen opened it.
            startActivity(new Intent(this, MediaRecorderActivity.class).putExtra("from", "FragmentTabsActivity"));
            UMengStatistics.fragmentTabClickStatistics(v.getContext(),
                    "video");
            break;
        }
    }

    @Override
    protected boolean superDestroyItem() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded by the flag because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (mRegisterReceiverActivity) {
            mRegisterReceiverActivity = false;
            unregisterReceiver(mActivityReceiver);
            unregisterReceiver(mRefreshReceiver);
        }
        if (mUploadIntent != null)
            stopService(mUploadIntent);
        if (VineApplication.isUseMaa) {
            Proxy.stop();
        }
    }

    /**
     * Builds a new fragment per pager position. Any position other than 1, 2 or 3, including 0,
     * yields a FragmentHome, which is also stored in mFragmentFeed so upload results reach the
     * live feed.
     */
    @Override
    protected Fragment getFragment(int position) {
        FragmentBase fragment = null;
        switch (position) {
        case 1:
            Logger.d("[FragmentTabActivity] 1:" + new FragmentSquareList());
            fragment = new FragmentSquareList();
            break;
        case 2:
            Logger.d("[FragmentTabActivity] 2:" + new FragmentMessage());
            fragment = new FragmentMessage();
            break;
        case 3:
            Logger.d("[FragmentTabActivity] 3:" + new FragmentMine());
            fragment = new FragmentMine();
            break;
        default:
            mFragmentFeed = new FragmentHome();
            Logger.d("[FragmentTabActivity] 0:" + new FragmentHome());
            Logger.d("[FragmentTabActivity] 0:" + mFragmentFeed);
            fragment = mFragmentFeed;
            break;
        }
        return fragment;
    }

    /**
     * A logged-in user's task is sent to the background, so this activity stays alive. Otherwise
     * LoginActivity opens with is_logout and this activity finishes through super.
     */
    @Override
    public void onBackPressed() {
        if (VineApplication.isLogin()) {
            moveTaskToBack(true);
        } else {
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("is_logout", true));
            // overridePendingTransition must directly follow startActivity or finish for the
            // animation to apply to that transition.
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister and unbind calls in onStop; adding a registration here needs
        // a matching removal there.
        registerReceiver(mUploadReceiver, new IntentFilter(
                "com.yixia.vcamera.upload.broadcast"));

        registerReceiver(
                mMessageReceiver,
                new IntentFilter(
                        getString(R.string.notification_yixia_fragment_tabs_activity)));

        // BIND_AUTO_CREATE creates the service if it is not running. Since onCreate already
        // started it, the bind normally attaches to that instance.
        bindService(new Intent(this, UploaderService.class),
                mUploaderConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mUploadReceiver);
        unregisterReceiver(mMessageReceiver);
        unbindService(mUploaderConnection);
    }

    /**
     * Steps run in order. First the reward dialog, then an early return for "keep", then
     * logged-out users are sent to mTab2. After that, routing follows this priority:
     * showFragmentMy, notification flags, scid, url, and finally the first tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.systemErr("[FragmentTabsActivity]onNewIntent...");

        if (intent != null) {
            boolean complete = intent.getBooleanExtra(
                    "video_upload_complete_dialogreward", false);
            if (complete) {
                // Any exception from showing the dialog is swallowed, so the routing below still
                // runs.
                try {
                    showMissionRewardsDialog();
                } catch (Exception e) {
                }
            }
        }

        // A "keep" intent leaves the current tab and the pending flags untouched.
        if (intent != null && intent.getBooleanExtra("keep", false)) {
            return;
        }

        if (!VineApplication.isLogin()) {
            mTab2.performClick();
            return;
        }

        // Flags are read from the intent only when none is pending. Example: if newFans is still
        // true, an intent carrying new_message does not change the flags, and the fans tab opens.
        if (!newMessage && !newFans && !newFriend && !newPush && !newLike) {
            newMessage = intent.getBooleanExtra("new_message",
                    false);
            newFans = intent.getBooleanExtra("new_fans_message",
                    false);
            newFriend = intent.getBooleanExtra(
                    "new_friend_message", false);
            newPush = intent.getBooleanExtra("new_push_message",
                    false);
            newLike = intent.getBooleanExtra("new_message", false);
        }
        // A pending push payload is not replaced until it has been dispatched and cleared.
        if (push == null) {
            push = (Remind.Push)intent.getSerializableExtra("new_push");
        }
        // Replaced unconditionally, so when the extras are absent both become null and an earlier
        // link is not reopened.
        scid = intent.getStringExtra("video_detail");
        url = intent.getStringExtra("url");
        Logger.systemErr("onNewIntent video_detail" + scid);
        if (intent != null)
            showFragmentMy = intent.getBooleanExtra("showFragmentMy", false);
        if (showFragmentMy) {
            mTab4.performClick();
        } else if (newMessage || newFans || newFriend || newPush || newLike) {
            // Among notification flags, message wins over fans, then friend, then like, then push.
            // Only one is consumed per intent.
            if (newMessage) {
                mTab3.performClick();
                newMessage = false;
                newLike = false;
            } else if (newFans) {
                mTab4.performClick();
                newFans = false;
            } else if (newFriend) {
                mTab4.performClick();
                newFriend = false;
            } else if (newLike) {
                // Opens MyActivity only when the like reminder carries non-empty data, then clears
                // the like notification. newLike is reset either way.
                if (vineApplication != null
                        && vineApplication.remind != null
                        && vineApplication.remind.like != null
                        && StringUtils
                        .isNotEmpty(vineApplication.remind.like.data)) {
                    intent = new Intent(FragmentTabsActivity.this,
                            MyActivity.class).putExtra("suid",
                            vineApplication.remind.like.data);
                    startActivity(intent);
                    vineApplication.clearLikeNotification();
                }
                newLike = false;
            } else if (newPush) {
                // Dispatches on push.action: "suid" opens a profile, "scid" a video, "stpid" a
                // topic titled by push.text, "url" a web view titled by push.text. Any other
                // non-empty action opens nothing, but push is still cleared.
                if (push != null && StringUtils.isNotEmpty(push.action)) {
                    if (push.action.equals("suid")) {
                        intent = new Intent(FragmentTabsActivity.this,
                                MyActivity.class).putExtra("suid",
                                push.data);
                        startActivity(intent);
                    } else if (push.action.equals("scid")) {
                        intent = new Intent(FragmentTabsActivity.this,
                                VideoDetailActivity.class).putExtra(
                                "scid", push.data);
                        startActivity(intent);
                    } else if (push.action.equals("stpid")) {
                        intent = new Intent(FragmentTabsActivity.this,
                                TopicDetailActivity.class).putExtra(
                                "stpid", push.data);
                        intent.putExtra("topic", push.text);
                        startActivity(intent);
                    } else if (push.action.equals("url")) {
                        intent = new Intent(FragmentTabsActivity.this,
                                FeedTipWebView.class);
                        intent.putExtra("url", push.data);
                        intent.putExtra("title", push.text);
                        startActivity(intent);
                    }
                    push = null;
                }
                newPush = false;
            }
            // Observers receive "Notifacation" after any notification flag was handled, even when
            // no activity was started.
            if (mObservable != null) {
                mObservable
                        .notifyObservers("Notifacation");
            }
        } else if (StringUtils.isNotEmpty(scid)) {
            // The upload-complete notification is cancelled before the video it points to is
            // opened.
            NotificationUtil mNtfUtil = new NotificationUtil(this);
            mNtfUtil.cancelUploadCompleteNotification();

            intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("scid", scid);
            startActivity(intent);
        } else if(StringUtils.isNotEmpty(url)){
            intent = new Intent(this, SuperBoyActivity.class);
            if (StringUtils.isNotEmpty(url)) {
                intent.putExtra("url", url);
            }
            startActivity(intent);
        } else {
            // Clicking only when unchecked avoids the repeat-tap path in onClick, which would
            // notify observers a second time.
            if (mTab1 != null) {
                if (!mTab1.isChecked()) {
                    mTab1.performClick();
                }
            }

            if (intent != null) {
                // Observers receive the intent's "from" extra, which is null when absent.
                String from = intent.getStringExtra("from");
                if (mObservable != null) {
                    mObservable.notifyObservers(from);
                }
            }
        }

        super.onNewIntent(intent);
    }

    public void clearFragments() {

    }

    /**
     * Shows only when UploaderHelper.missionMsg is non-empty and missionPrice is above 0. Both the
     * OK button and cancel reset these shared static fields, so the same reward is not shown
     * twice.
     */
    private void showMissionRewardsDialog() {
        if (StringUtils.isNotEmpty(UploaderHelper.missionMsg)
                && UploaderHelper.missionPrice > 0) {

            final AlertDialog builder = new AlertDialog.Builder(this).create();
            // With outside touches disabled, the dialog closes only through OK or back. Back fires
            // onCancel; OK's dismiss does not, which is why both reset the fields.
            builder.setCanceledOnTouchOutside(false);
            LayoutInflater inflater = LayoutInflater.from(this);
            Window window = builder.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window's layout and gravity are set before show() so the dialog spans the full
            // width and is centred.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            View textEntryView = inflater.inflate(
                    R.layout.mission_ward_dialog, null);
            ((TextView) textEntryView.findViewById(R.id.mission_message))
                    .setText(UploaderHelper.missionMsg);
            ((TextView) textEntryView.findViewById(R.id.mission_rewards))
                    .setText(getString(R.string.loginrewards,
                            UploaderHelper.missionPrice));
            ((TextView) textEntryView.findViewById(R.id.ok))
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            UploaderHelper.missionMsg = null;
                            UploaderHelper.missionPrice = 0;
                        }
                    });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    UploaderHelper.missionMsg = null;
                    UploaderHelper.missionPrice = 0;
                }
            });

            builder.setView(textEntryView);
            builder.show();
        }
    }

    /**
     * A clean broadcast finishes this activity. The receiver stays registered from onCreate until
     * onDestroy.
     */
    private final BroadcastReceiver mActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.yixia.videoeditor.broadcast.activity.clean".equals(action)) {
                finish();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    public static void onlyFinish() {

    }

    public static void finishSelf() {
    }

    /**
     * Delegates to VineApplication.finishApp; the activity itself does no cleanup here.
     */
    public static void finishApp() {
        VineApplication.finishApp();
    }

    /**
     * Schedules a toast, a LoginActivity launch with is_logout, and finish after weiboExpiresTime
     * seconds. The Handler uses the calling thread's Looper.
     */
    private void toastWeiboExpires() {
        Logger.systemErr("weiboExpiresTime..."
                + VineApplication.getCurrentUser().weiboExpiresTime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.systemErr("postDelayed weiboExpiresTime...");
                ToastUtils.showToast(FragmentTabsActivity.this, R.string.weibo_expired_hint);
                Intent i = new Intent(FragmentTabsActivity.this, LoginActivity.class);
                i.putExtra("is_logout", true);
                startActivity(i);
                finish();
            }
        }, VineApplication.getCurrentUser().weiboExpiresTime * 1000L);
    }

    /**
     * Picks the initial tab from the launch flags. The priority is message, then fans or friend,
     * then showFragmentMy, then like, then (only when logged in) push or tab 1, with mTab2
     * otherwise. Note that showFragmentMy ranks below the message flags here, but above them in
     * onNewIntent.
     */
    @Override
    protected void firstFragment() {


        Logger.systemErr("[fragmenttabsactivity]VineApplication.isLogin()..." + VineApplication.isLogin());
        Logger.systemErr("[fragmenttabsactivity]firstFragment...");
        // Opening messages also clears newLike, since both flags come from the same extra.
        if (newMessage) {
            mTab3.performClick();
            newMessage = false;
            newLike = false;
        } else if (newFans || newFriend) {
            mTab4.performClick();
            newFans = false;
            newFriend = false;
        } else if (showFragmentMy) {
            mTab4.performClick();
        } else if (newLike) {
            // Opens the profile only when the like reminder has non-empty data. The like
            // notification is then cleared, and newLike is reset either way.
            if (vineApplication != null && vineApplication.remind != null && vineApplication.remind.like != null && StringUtils.isNotEmpty(vineApplication.remind.like.data)) {
                Intent intent = new Intent(FragmentTabsActivity.this,
                        MyActivity.class).putExtra("suid",
                        vineApplication.remind.like.data);
                startActivity(intent);
                vineApplication.clearLikeNotification();
            }
            newLike = false;
        } else if (VineApplication.isLogin()) {
            if (newPush) {
                // Uses the same action dispatch as onNewIntent. A push with an empty action is
                // left in place, but newPush is still cleared.
                if (push != null && StringUtils.isNotEmpty(push.action)) {
                    if (push.action.equals("suid")) {
                        Intent intent = new Intent(FragmentTabsActivity.this,
                                MyActivity.class).putExtra("suid",
                                push.data);
                        startActivity(intent);
                    } else if (push.action.equals("scid")) {
                        Intent intent = new Intent(FragmentTabsActivity.this,
                                VideoDetailActivity.class).putExtra(
                                "scid", push.data);
                        startActivity(intent);
                    } else if (push.action.equals("stpid")) {
                        Intent intent = new Intent(FragmentTabsActivity.this,
                                TopicDetailActivity.class).putExtra(
                                "stpid", push.data);
                        intent.putExtra("topic", push.text);
                        startActivity(intent);
                    } else if (push.action.equals("url")) {
                        Intent intent = new Intent(FragmentTabsActivity.this,
                                FeedTipWebView.class);
                        intent.putExtra("url", push.data);
                        intent.putExtra("title", push.text);
                        startActivity(intent);
                    }
                    push = null;
                }
                newPush = false;
            } else {
                // setChecked runs before performClick so the radio state is set even if the click
                // handler leaves it unchanged.
                mTab1.setChecked(true);
                mTab1.performClick();
            }

        } else {
            // For logged-out users, tab 2 is checked and clicked, the same fallback onClick uses.
            mTab2.setChecked(true);
            mTab2.performClick();
        }
        // Observers are notified after every initial selection, whichever branch ran.
        if (mObservable != null) {
            mObservable
                    .notifyObservers("Notifacation");
        }
    }

    /**
     * Pending push payload from the launch intent or a new intent; it is set to null once
     * dispatched.
     */
    private Remind.Push push;

    /**
     * Registered alongside mActivityReceiver. On refresh it jumps to page 0 using the default
     * setCurrentItem, unlike the non-animated tab clicks, and then notifies observers.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yixia.videoeditor.broadcast.activity.refresh"
                    .equals(intent.getAction())) {
                mViewPager.setCurrentItem(0);
                if (mObservable != null) {
                    mObservable.notifyObservers("FragmentTabsActivity");
                }
            }
        }
    };

    /**
     * Runs a GetNewVersionTask once per onCreate with this activity and vineApplication.
     */
    private void getUpdateVersion() {
        new GetNewVersionTask(this, vineApplication,false).execute();
    }
}
