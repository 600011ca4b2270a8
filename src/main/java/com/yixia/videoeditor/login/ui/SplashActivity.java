/*
 * Runs the app's launch splash. It starts a login request and an ad-source request side by side,
 * then shows either a third-party SDK splash ad or the last locally stored own ad (image or video)
 * before opening the home tab screen. Results arrive through callbacks on separate handlers and
 * the SDK listener, and boolean flags decide which of them may still act: ownAdStarted makes the
 * SDK ad yield once the own ad begins, and sdkAdShown stops the 2-second SDK check. loginPending,
 * jumpStarted and jumpWaiting gate jumpHome, the main exit, so its jump runs at most once and only
 * after login has reported back. onDestroy drops the four handlers' pending work so no late
 * callback acts on a finished screen.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.permission.PermissionChecker;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.view.IconManager;
import com.yixia.sdk.view.SplashAd;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.device.DeviceInfoCollector;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AdverDbManager;
import com.yixia.videoeditor.commom.utils.DeviceIdUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.login.ad.LoginAdController;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.stats.tracker.AppLifecycleTracker;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.AdverBaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.commom.utils.UrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 闪屏View
 */
public class SplashActivity extends AdverBaseActivity {
    /**
     * Last own ad read from AdverDbManager in showOwnAd. Its type, data, showTime, fileType and
     * sdcardPath drive the own-ad display and the click target.
     */
    POAds adData;
    private ImageView adImage;
    private ImageView adImageHead;
    private SurfaceView adSurfaceView;
    private View adIconView;
    private TextView skipText;
    private Handler adHandler;
    private Runnable jumpRunnable;
    /**
     * Own-ad display time in ms, set to showTime seconds times 1000; e.g. showTime 3 gives a 3000
     * ms delay before jumpRunnable runs.
     */
    private int adDisplayMillis;
    private String adType;
    private int screenWidth;
    /**
     * Real display height. Every ad area is this value minus 68 dp as returned by
     * DeviceUtils.dipToPX.
     */
    private int screenHeight;
    RelativeLayout sdkAdParent, sdkAdLayout;
    SplashAd sdkAd = null;

    /**
     * Holds only the 2-second SDK ad check. showOwnAd clears it so the check cannot jump home
     * while the own ad plays.
     */
    Handler jumpHandler = new Handler();
    /**
     * Delivers ad-source callbacks from LoginAdController; cleared in onDestroy.
     */
    Handler adRequestHandler = new Handler();
    /**
     * Delivers login callbacks; cleared in onDestroy so a late login result cannot call jumpHome.
     */
    Handler loginHandler = new Handler();

    /**
     * media player
     */
    public MediaPlayer mediaPlayer;
    /**
     * True from the login request until a login callback arrives. While it is true, jumpHome only
     * records that a jump is waiting.
     */
    private boolean loginPending;
    /**
     * Deep link handed over by the login callback. When it is non-empty, jumpHome forwards it to
     * the home screen as VIEW data.
     */
    private String deepLinkUrl;
    private AdverDbManager lastAdLoader;

    private boolean sdkAdShown = false;//是否已经显示过SDK广告
    private boolean ownAdStarted = false;//是否已开始显示自有广告
    private boolean jumpStarted = false;//是否已开始执行跳转
    /**
     * jumpHome sets this to loginPending's value whenever it turns a call away. Only onCancel
     * reads it, because success, deep link and error retry the jump unconditionally.
     */
    private boolean jumpWaiting = false;//跳转是否在等登录结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch timestamp, read at the end of jumpHome to log how long the splash took.
        AppConfig.launchStartTime = System.currentTimeMillis();
        setSlideable(false);
        //布局占满整个屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        //允许布局超出屏幕边界
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        AppLifecycleTracker.getInstance().setLaunchTime(System.currentTimeMillis());
        AppLifecycleTracker.getInstance().setLaunchAction(1);

        // Device id and collected device info are registered with the tracker before any login or
        // ad request starts.
        ActionTracker.getInstance().setDeviceId(DeviceIdUtils.getDeviceId(this));
        //采集手机信息
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector();
        ActionTracker.getInstance().setDeviceInfo(deviceInfoCollector.collect(this));
        //初始化开机广告的大小
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getDisplayRealHeight(this);

        //SDK广告的父布局
        sdkAdParent = (RelativeLayout) findViewById(R.id.sdkAdParentLay);
        //逻辑判断，是否已经点过允许了，没有，赋值为false
        try {
            // Stores whether storage permissions are granted under "ADSET"/"hasPermissions"; a
            // check that throws counts as not granted.
            if (!PermissionChecker.hasPermissions(this, this.storagePermissions)) {//判断权限
                PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", false);
            } else {
                PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", true);
            }
        } catch (Exception e) {
            PreferenceUtils.putBoolean(ProxyApplication.getContext(), "ADSET", "hasPermissions", false);
        }
        //不是任务栈根部且从桌面启动时直接结束
        if (!isTaskRoot()) {
            // This happens before any login or ad request, so a launcher tap while the app's task
            // already exists closes this extra splash without starting either request.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Login is requested first, so loginPending is already true by the time any ad callback
        // reaches jumpHome.
        findHostActivity();
        releaseHostActivity();
        LoginAdController.getInstance().onSplashCreated();
    }

    private void findHostActivity() {
        // Set before the request so that a callback arriving at once can still clear it, rather
        // than having it reset to true afterwards.
        loginPending = true;
        LoginAdController.getInstance().requestLogin(new LoginAdController.LoginCallback() {
            @Override
            public void onDeepLink(String deepLink) {
                loginPending = false;
                // The link is stored before jumpHome runs. Because loginPending blocked every
                // earlier jump, jumpStarted is still false here and the link reaches the home
                // intent.
                deepLinkUrl = deepLink;
                jumpHome();
            }

            @Override
            public void onSuccess() {
                // Success and error retry the jump at once, whether or not one was waiting;
                // jumpHome itself decides whether it may run.
                loginPending = false;
                jumpHome();
            }

            @Override
            public void onCancel() {
                // Cancel clears the pending flag and retries a jump that login held back. Otherwise
                // the jump waits for the next ad event, such as a timeout, an ad close or a skip.
                loginPending = false;
                if (jumpWaiting) {
                    jumpHome();
                }
            }

            @Override
            public void onError() {
                loginPending = false;
                jumpHome();
            }
        }, loginHandler);
    }

    private void releaseHostActivity() {
        try {
            // Callbacks arrive on adRequestHandler. adDataCallBack records that success or error
            // already ran, so a later timeout is ignored.
            LoginAdController.getInstance().requestAdData(new LoginAdController.AdDataCallback() {
                boolean adDataCallBack;

                @Override
                public void onSuccess(boolean flag) {
                    Logger2.debug("SplashActivity ", "getRequestADData success:" + flag);
                    // 设置CallBack 為true
                    adDataCallBack = true;
                    // The SDK ad is used only when flag is true and SdkADUtil allows ads; every
                    // other case falls back to the stored own ad.
                    if (flag) {
                        //true 是sdk广告
                        if (SdkADUtil.getInstance().isAdAllowed()) {//显示广告
                            showSdkAd();
                        } else {//false 自己广告
                            showOwnAd();
                        }
                    } else {
                        //展示本地
                        showOwnAd();
                    }
                    //拉取下次闪屏广告
                    if (!SdkADUtil.getInstance().isAdBlocked()) {
                        // The next splash ad is prefetched after the display choice, in both
                        // branches, unless ads are blocked.
                        LoginAdController.getInstance().requestNextSplashAd();
                    }
                }

                @Override
                public void onError() {
                    Logger2.debug("SplashActivity ", "getRequestADData error:");
                    // 移除Handler事件
                    LoginAdController.getInstance().removeTimeout();
                    // 設置CallBack 為true
                    adDataCallBack = true;
                    showOwnAd();
                }

                @Override
                public void onTimeout() {
                    Logger2.debug("SplashActivity ", "getRequestADData dataOutTime isAdDataCallBack:" + adDataCallBack);
                    // 超时且尚未回调时才处理
                    if (!adDataCallBack) {
                        // 移除Handler事件
                        LoginAdController.getInstance().removeTimeout();
                        // Error and timeout both end in showOwnAd, whose ownAdStarted flag keeps
                        // the own ad from starting twice.
                        showOwnAd();
                    }
                }
            }, adRequestHandler);
        } catch (Exception e) {
            // If the request cannot even be issued, no ad is shown and the splash goes straight to
            // jumpHome, which is still gated by login.
            Logger2.debug("SplashActivity ", "Exception");
            // 曝錯才進到來
            jumpHome();
        }
    }

    /**
     * 加载sdk广告
     */
    private void showSdkAd() {
        // Views are built inside runOnUiThread, so this method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkAdParent.setVisibility(View.VISIBLE);
                    sdkAdLayout = (RelativeLayout) findViewById(R.id.sdkAdLay);
                    // The SDK ad is sized to the full screen width by the screen height minus 68
                    // dp. For example, a 1080x1920 screen where dipToPX returns 204 gives
                    // 1080x1716.
                    sdkAd = new SplashAd(SplashActivity.this, "209", AdSize.create(screenWidth, screenHeight - DeviceUtils.dipToPX(SplashActivity.this, 68.0f)));
                    sdkAd.setSkipBtnStyle(IconManager.SkipBtnStyle.NORMAL_STYLE);
                    sdkAd.setExtendParams(null);
                    sdkAd.requestSpashAd();
                    //设置不可见，等获取sdk开屏回调后再可见
                    sdkAd.setVisibility(View.GONE);

                    sdkAd.setSplashListener(new SplashListener() {
                        @Override
                        public void onAdClick(int targetType, String target, String url, String title) {
                            Logger2.debug("SplashActivity ", "ad onAdClick:" + System.currentTimeMillis());
                            // A click is honoured only while the own ad has not taken over. Home
                            // opens first, then the ad's target, and then the splash finishes.
                            if (!ownAdStarted) {
                                openActivityCenter(FragmentTabsActivity.class, false);
                                SdkADUtil.openTarget(SplashActivity.this, targetType, target);
                                overridePendingTransition(R.anim.activity_center_in, R.anim.activity_center_out);
                                finishWithAnimation(false);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            sdkAdParent.setVisibility(View.VISIBLE);
                            sdkAd.setVisibility(View.VISIBLE);
                            Logger2.debug("SplashActivity ", "splash OnAdShow,mIsStartShowOwnAd:" + ownAdStarted);
                            //没有开始显示自己的广告
                            if (!ownAdStarted) {
                                //标记sdk广告已显示，超时检查不再跳转
                                sdkAdShown = true;
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            Logger2.debug("SplashActivity ", "splash onAdClosed,mIsStartShowOwnAd:" + ownAdStarted);
                            // A close ends the splash through jumpHome. Setting sdkAdShown also
                            // keeps the 2-second check from destroying the ad and jumping a second
                            // time.
                            if (!ownAdStarted) {
                                sdkAdShown = true;
                                destroySdkAd();
                                jumpHome();
                            }
                        }

                        @Override
                        public void onLoadFailed(Throwable t) {
                            Logger2.debug("SplashActivity ", "splash onLoadFailed  error:" + t.getMessage());
                            // A failed load switches to the own ad. showOwnAd also clears the
                            // pending 2-second check.
                            showOwnAd();
                        }

                        @Override
                        public void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> content) {
                            Logger2.debug("SplashActivity ", "splash onLoadSucceeded");
                        }
                    });

                    sdkAdLayout.addView(sdkAd);
                    // Gives the SDK 2000 ms to report onAdShow. If it has not, the SDK ad is
                    // destroyed and the splash jumps home directly instead of falling back to the
                    // own ad.
                    jumpHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.debug("SplashActivity ", "checkADSDKHandler postDelayed  mIsShowSDKAd:" + sdkAdShown);
                            if (jumpHandler != null) {
                                jumpHandler.removeCallbacksAndMessages(null);
                            }
                            if (!sdkAdShown) {
                                destroySdkAd();
                                jumpHome();
                            }
                        }
                    }, 2000);

                } catch (Exception e) {
                    // Any failure while building the SDK ad tears down what exists and jumps home.
                    destroySdkAd();
                    jumpHome();
                }
            }
        });
    }

    /**
     * 显示自己广告,在广告来源判断时调用
     */
    private void showOwnAd() {
        // Reached from ad error, ad timeout, ad success and SDK load failure. Only the first call
        // does any work, because of ownAdStarted, but every call cancels the SDK check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.debug("SplashActivity ", "startShowOwnAd mIsStartShowOwnAd:" + ownAdStarted);
                    if (jumpHandler != null) {
                        jumpHandler.removeCallbacksAndMessages(null);
                    }

                    if (!ownAdStarted) {
                        ownAdStarted = true;
                        // Removes an SDK ad that is still loading so only one ad is on screen. SDK
                        // click and close callbacks are ignored from here on because ownAdStarted
                        // is true.
                        destroySdkAd();
                        lastAdLoader = new AdverDbManager();
                        adData = lastAdLoader.getLastAds();
                        if (adData == null) {
                            Logger2.debug("SplashActivity ", "getLastAds poAds==NULL");
                        }
                        // 有資料 && 判斷是否顯示 设置的是否广告
                        if (adData != null && adData.isShowAd) {
                            adType = adData.type;
                            // showAdver comes from AdverBaseActivity; a false result skips the ad
                            // and jumps home.
                            if (!showAdver(adData)) {
                                // 跳过广告页
                                jumpHome();
                            } else {
                                initOwnAdViews();
                            }
                        } else {
                            // 跳过广告页
                            jumpHome();
                        }
                        // requestAdver runs on every first call, whether the ad is shown or
                        // skipped.
                        requestAdver();
                    }
                } catch (Exception e) {
                    jumpHome();
                }
            }
        });
    }

    /**
     * This only acts once showSdkAd has set sdkAdLayout, so it does nothing before an SDK ad
     * exists.
     */
    private void destroySdkAd() {
        // 销毁SDK广告
        if (sdkAd != null && sdkAdLayout != null && sdkAdParent != null) {
            sdkAd.onDestroy();
            sdkAdLayout.removeView(sdkAd);
            sdkAdParent.setVisibility(View.GONE);
        }
    }

    /**
     * 跳轉主頁
     */
    private void jumpHome() {
        Logger2.debug("SplashActivity ", "jumpHome mIsStartJump:" + jumpStarted + ",ismIsStarCode:" + loginPending);
        // The home screen opens only once. It also waits for login: a blocked call is marked, and
        // the login result calls jumpHome again.
        if (loginPending || jumpStarted) {
            // jumpWaiting is true when login blocked the call and false when a jump already
            // started. For example, an ad timeout while login is pending leaves jumpWaiting true,
            // so a later onCancel retries the jump.
            jumpWaiting = loginPending;
            return;
        }
        jumpStarted = true;
        // The launching intent itself is reused, so its extras and data reach the home screen;
        // only its class is switched to FragmentTabsActivity.
        Intent intent = getIntent();
        //判断是否由微博SDK回调启动
        if (intent != null && getIntent().getAction() != null && getIntent().getAction().equals("com.sina.weibo.sdk.action.ACTION_SDK_RESP_ACTIVITY")) {
            AppConfig.shareChannel = 1;
            AppConfig.isFromSina = true;
            intent.putExtra("from", "AppStartFromSina");
        }
        // A deep link overrides the "from" extra set for Weibo and replaces the intent's action
        // and data with VIEW and the link.
        if (StringUtils.isNotEmpty(deepLinkUrl)) {
            intent.putExtra("from", "deepLink");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLinkUrl));
        }
        // With onlyShowAd the splash just closes and starts nothing.
        boolean onlyShowAd = getIntent().getBooleanExtra("onlyShowAd", false);
        if (onlyShowAd) {
            finishWithAnimation(false);
        } else {
            intent.setClass(this, FragmentTabsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_center_in, R.anim.activity_center_out);
            finishWithAnimation(false);
            Logger2.debug("timetime = " + (System.currentTimeMillis() - AppConfig.launchStartTime));
        }
    }

    /**
     * 初始化自定义广告布局
     */
    private void initOwnAdViews() {
        // A ViewStub can be inflated only once; showOwnAd's ownAdStarted flag limits this method
        // to a single call.
        ViewStub v = (ViewStub) findViewById(R.id.ad_veiw);
        v.inflate();
        adDisplayMillis = (adData.showTime) * 1000;
        Logger2.debug("SplashActivity ", "showTime=" + adDisplayMillis);
        adImage = (ImageView) findViewById(R.id.adver_imageview);
        adImageHead = (ImageView) findViewById(R.id.adver_imageview_head);
        adSurfaceView = (SurfaceView) findViewById(R.id.adver_surfaceview);
        skipText = (TextView) findViewById(R.id.textview);
        adIconView = findViewById(R.id.show_adver_icon);
        adHandler = new Handler();
        // Shared end-of-ad action, used by the timer, the skip button and video completion. Each
        // caller removes the scheduled copy before running it directly.
        jumpRunnable = new Runnable() {
            public void run() {
                releaseVideo();
                //跳过广告页
                jumpHome();
            }
        };
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("SplashActivity  click ignore");
                // The view's tag marks a click that has already been handled, so repeated taps
                // send the stats and jump only once.
                if (v.getTag() != null && ((Boolean) v.getTag())) {
                    return;
                }
                v.setTag(true);
                // Skipping sends the type 2 stat plus the analytics skip event.
                reportAdClicked();
                Analytics.onAdSkipped(SplashActivity.this);
                adHandler.removeCallbacks(jumpRunnable);
                jumpRunnable.run();
            }
        });
        showAdContent();
    }


    /**
     * 设置内容
     */
    private void showAdContent() {
        Logger2.debug("SplashActivity ", "setImageAndVideo poAds.isShowAd:" + adData.isShowAd + ",poAds.sdcardPath:" + adData.sdcardPath);
        // showOwnAd already checked isShowAd, so this normally holds.
        if (adData.isShowAd) {
            // The ad icon shows only when isShowAdIcon is 1.
            adIconView.setVisibility(adData.isShowAdIcon == 1 ? View.VISIBLE : View.GONE);
            File adFile = new File(adData.sdcardPath);
            // The stored file must exist, be readable and be non-empty; otherwise the ad is
            // skipped and the splash jumps home.
            if (adFile.exists() && adFile.canRead() && adFile.length() > 0) {
                // fileType 1 plays the file as video on the SurfaceView; any other value shows it
                // as an image.
                if (adData.fileType == 1) {
                    //设置播放视频
                    Logger2.debug("SplashActivity ", "playPath=" + adData.sdcardPath);
                    //设置播放视频
                    playVideo(adData.sdcardPath);
                    //广告播放的时候，上报
                    reportAdStat("expandedCallBack");
                    try {
                        // bindAdClick removes jumpRunnable from adHandler, so it must run before
                        // the postDelayed below or the timer would be cancelled. A failure here is
                        // only logged, and the timer is still posted.
                        bindAdClick(adSurfaceView);
                        //打点-广告显示
                        reportAdShown();
                        Analytics.onAdShown(SplashActivity.this);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                    //广告展示的时间结束,跳转到首页
                    adHandler.postDelayed(jumpRunnable, adDisplayMillis);
                } else {
                    // The image path shows the skip text at once, while the video path shows it
                    // 200 ms after playback starts.
                    adImage.setVisibility(View.VISIBLE);
                    adImageHead.setVisibility(View.GONE);
                    skipText.setVisibility(View.VISIBLE);
                    //设置为不显示
                    adSurfaceView.setVisibility(View.GONE);
                    // The image area uses the same size rule as the SDK ad: screen width by screen
                    // height minus 68 dp.
                    RelativeLayout.LayoutParams adImageLay = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    adImageLay.height = screenHeight - DeviceUtils.dipToPX(this, 68.0f);
                    adImageLay.width = screenWidth;
                    //去除内边距
                    adImage.setPadding(0, 0, 0, 0);
                    //设置显示图片
                    adImage.setImageURI(Uri.fromFile(adFile));
                    //广告播放的时候，上报
                    reportAdStat("expandedCallBack");
                    Logger2.debug("SplashActivity ", " 显示图片 ok");
                    try {
                        bindAdClick(adImage);
                        //打点-广告显示
                        reportAdShown();
                        Analytics.onAdShown(SplashActivity.this);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                    //广告展示的时间结束,跳转到首页
                    adHandler.postDelayed(jumpRunnable, adDisplayMillis);
                }
            } else {
                //跳过广告页
                jumpHome();
            }
        }
    }


    /**
     * Tag values for reportAdStat. The literals "click" and "expandedCallBack" passed elsewhere
     * equal clickTag and expandedTag.
     */
    public final String clickTag = "click";
    public final String playTag = "play";
    public final String expandedTag = "expandedCallBack";

    /**
     * 上报广告事件
     *
     * @param tag
     */
    public void reportAdStat(final String tag) {
        // Sends the tag to ApiClient.reportAdAction on a pool thread. An exception from submitting
        // the task is dropped, so reporting cannot stop the splash.
        try {
            ThreadPoolManager.getExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            ApiClient.reportAdAction(SplashActivity.this, tag);
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * 绑定广告的点击
     *
     * @param view
     */
    private void bindAdClick(View view) {
        // Clears a jumpRunnable posted earlier; showAdContent posts the timer only after this call
        // returns.
        adHandler.removeCallbacks(jumpRunnable);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportAdStat("click");
                //跳转到首页再去处理
                openActivityCenter(FragmentTabsActivity.class, false);
                // 判斷廣告type的類別
                if (StringUtils.isNotEmpty(adType)) {
                    Logger2.debug("SplashActivity ", "type=" + adType);
                    Logger2.debug("SplashActivity ", "poAds.data=" + adData.data);
                    Intent intent = new Intent();
                    if (adType.equalsIgnoreCase("category")) {
                        // "category" goes through jumpHome, which does nothing while login is
                        // pending or once a jump has started.
                        jumpHome();
                    } else if (adType.equalsIgnoreCase("stpid")) {
                        intent.setClass(v.getContext(), TopicActivity3.class);
                        intent.putExtra("stpId", adData.data);
                        startActivity(intent);
                    } else if (adType.equalsIgnoreCase("suid")) {
                        intent.setClass(v.getContext(), MyPage.class);
                        intent.putExtra("suid", adData.data);
                        startActivity(intent);

                    } else if (adType.equalsIgnoreCase("scid")) {
                        VideoDetailActivity1.launchWithScid(v.getContext(), adData.data);
                    } else if (adType.equalsIgnoreCase("in_url")) {
                        intent.setClass(v.getContext(), InternalBrowserActivity.class);
                        intent.putExtra("url", adData.data);
                        startActivity(intent);
                    } else if (adType.equalsIgnoreCase("out_url")) {
                        Intent intentUrl;
                        // A URL that UrlUtils does not treat as online is replaced with the app's
                        // web URL string resource.
                        if (UrlUtils.isOnlineUrl(adData.data)) {
                            intentUrl = new Intent("android.intent.action.VIEW", Uri.parse(adData.data));
                        } else {
                            intentUrl = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.miaopai_web_url)));
                        }
                        startActivity(intentUrl);
                    } else if (adType.equalsIgnoreCase("srwid")) {
                        intent.setClass(v.getContext(), RewardDetailAvtivity2.class);
                        intent.putExtra("rewardID", adData.data);
                        startActivity(intent);
                    }
                    ;
                }
                // A click sends the type 1 stat plus the analytics click event, then releases the
                // video and finishes the splash.
                reportAdClosed();
                Analytics.onAdClicked(SplashActivity.this);
                releaseVideo();
                finishWithAnimation(false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        Logger2.debug("SplashActivity ", "onDestroy ");

        // Clearing all four handlers keeps delayed jumps, the SDK check and late login or ad
        // callbacks from running after the activity is gone.
        if (jumpHandler != null) {
            jumpHandler.removeCallbacksAndMessages(null);
        }
        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
        }
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }
        if (adRequestHandler != null) {
            adRequestHandler.removeCallbacksAndMessages(null);
        }
        destroySdkAd();
        releaseVideo();
        super.onDestroy();
    }

    /**
     * 打點-廣告顯示
     */
    private void reportAdShown() {

        // Posts type 0 to the base URL plus "init_ad_stat.json" on a pool thread. The map is
        // filled before the task is submitted and is not changed afterwards.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", 0);
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = ApiClient.getBaseUrl() + "init_ad_stat.json";
                ApiClient.postStat(url, params);
            }
        });
    }


    /**
     * 打點-關閉廣告
     */
    private void reportAdClosed() {
        // Same endpoint with type 1; sent when the own ad is clicked.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = ApiClient.getBaseUrl() + "init_ad_stat.json";
                ApiClient.postStat(url, params);
            }
        });
    }

    /**
     * 打點-點击广告
     */
    private void reportAdClicked() {
        // Same endpoint with type 2; sent by the skip button.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", 2);
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url = ApiClient.getBaseUrl() + "init_ad_stat.json";
                ApiClient.postStat(url, params);
            }
        });
    }

    /**
     * 釋放播放器
     */
    private void releaseVideo() {
        // Dropping the surface reference makes a later playVideo do nothing. The player is
        // stopped, released and nulled, so repeated calls skip it.
        if (adSurfaceView != null) {
            adSurfaceView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 准备播放视频
     *
     * @param videoPath
     */
    private void playVideo(final String videoPath) {
        // Playback waits for the surface: the player is prepared in surfaceChanged rather than
        // here, because setDisplay needs a ready holder.
        if (adSurfaceView != null) {
            //设置可见
            adSurfaceView.setVisibility(View.VISIBLE);
            adSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    try {
                        preparePlayer(videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
            RelativeLayout.LayoutParams adSurfaceviewLay = (RelativeLayout.LayoutParams) adSurfaceView.getLayoutParams();
            // The surface uses the same size as the image: screen width by screen height minus 68
            // dp. requestLayout applies the new values.
            adSurfaceviewLay.height = screenHeight - DeviceUtils.dipToPX(this, 68.0f);
            adSurfaceviewLay.width = screenWidth;
            adSurfaceView.requestLayout();
        }
    }

    /**
     * 设置播放视频
     *
     * @param videoPath
     */
    private void preparePlayer(final String videoPath) {
        // An empty path does nothing. The player is created lazily and reused if it already
        // exists.
        if (StringUtils.isNotEmpty(videoPath)) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(videoPath);
                // Playback starts in onPrepared, after prepareAsync finishes. 200 ms later the
                // skip text shows and both image views hide, unless the activity is finishing.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//异步准备的监听器
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            mp.start();
                        } catch (Exception e) {
                        }
                        //等待200ms设置显示TextView
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    skipText.setVisibility(View.VISIBLE);
                                    adImage.setVisibility(View.GONE);
                                    adImageHead.setVisibility(View.GONE);
                                }
                            }
                        }, 200);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves the error unhandled, so MediaPlayer then calls
                        // the completion listener, which ends the ad through jumpRunnable.
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion cancels the timer and jumps at once, so a video shorter than
                        // showTime ends the splash early.
                        adHandler.removeCallbacks(jumpRunnable);
                        jumpRunnable.run();
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置音频的类型,music类型
                mediaPlayer.setDisplay(adSurfaceView.getHolder());//显示视频,播放
                // prepareAsync returns at once. Setup exceptions are swallowed, and the
                // adDisplayMillis timer still ends the splash.
                mediaPlayer.prepareAsync();// 准备视频文件进行播放,异步准备,取得第一帧
            } catch (Exception e) {
            }
        }
    }

}
