/*
 * Shows a launch splash ad and then opens HomeActivity. showLocalDspAd tries a downloaded DSP ad
 * and otherwise calls loadSdkAd. loadSdkAd fetches the global config and, when the SDK switch is
 * on, loads a YXSplashAd. A failed request, an empty SDK response or a 2000 ms timeout falls back
 * to loadOwnAd, and a missing or invalid own ad goes straight home. The flags sdkAdShown and
 * ownAdShowing, set from these asynchronous callbacks, keep the SDK ad and the own ad from both
 * acting. A shown DSP or own ad counts down 3000 ms to goToHome, and a click opens HomeActivity
 * through a routed intent instead.
 */
package com.yixia.videoeditor.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.ad.SDKTargetDistribute;
import com.yixia.ad.SdkAdSwitch;
import com.yixia.base.AppPrefs;
import com.yixia.base.PrefKeys;
import com.yixia.base.config.GlobalConfig;
import com.yixia.base.config.POGlobal;
import com.yixia.base.net.client.ApiCallback;
import com.yixia.base.net.client.ApiClientFactory;
import com.yixia.base.net.client.ApiRequest;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.ui.BaseActivity;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.data.DSPAd;
import com.yixia.data.SplashAd;
import com.yixia.mp_home.R;
import com.yixia.sdk.YXSplashAd;
import com.yixia.sdk.listener.YXAdListener;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.utils.NotchUtil;
import com.yixia.utils.ad.DSPAdHelper;
import com.yixia.utils.ad.IntentRouter;
import com.yixia.utils.ad.SplashAdHelper;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.progressbar.CirclePgBar;

import java.io.File;

public class BaseSplashActivity extends BaseActivity {
    /**
     * skip button
     */
    private View skipButton;
    /**
     * ad image view
     */
    private MpImageView adImageView;
    /**
     * ad config client
     */
    private ApiCallback configClient;
    /**
     * api request
     */
    private ApiRequest<POGlobal> configRequest;
    /**
     * skip progress bar
     */
    private CirclePgBar skipProgressBar;

    /**
     * Set to the current time in milliseconds each time loadOwnAd starts the fallback.
     */
    private volatile long fallbackStartTime = 0;
    /**
     * bottom distance
     */
    private int bottomOffset = 0;

    /**
     * time out share handler
     */
    Handler timeoutHandler = new Handler();

    /**
     * 显示闪屏广告
     */
    private boolean sdkAdShown = false;
    /**
     * Set by loadOwnAd and never cleared here. Once true, the timeout, onFailed, onNoAd,
     * onAdClosed, clicks carrying an idea and the visible part of onAdExposure all stop acting, so
     * the SDK ad cannot show or navigate over the fallback.
     */
    private boolean ownAdShowing = false;

    private boolean pendingFlag = false;
    /**
     * Set when an SDK click has already navigated, so the onAdClosed that may follow does not call
     * goToHomeSafely a second time.
     */
    private boolean sdkAdClicked = false;
    RelativeLayout adLayout;
    RelativeLayout adParentLayout;
    YXSplashAd sdkSplashAd = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Stamped before super.onCreate; resetLaunchTime overwrites it with 0 if the activity was
        // stopped before it starts another activity.
        AppPrefs.getInstance().put(PrefKeys.LAUNCH_TIME, System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setImmersiveFlags(BaseSplashActivity.this);
        NotchUtil.init();
        setContentView(R.layout.mphome_splash_activity_ad);
        skipButton = findViewById(R.id.splash_ad_skip);
        adImageView = (MpImageView) findViewById(R.id.splash_ad_content);
        skipProgressBar = (CirclePgBar) findViewById(R.id.splash_ad_skip_progress);
        adParentLayout = (RelativeLayout) findViewById(R.id.sdkAdParentLay);
        adLayout = (RelativeLayout) findViewById(R.id.sdkAdLay);
        // One request object holds the global config, built with path "2" and an appid header.
        // loadSdkAd cancels and re-enqueues it, and the timeout and goToHome cancel it.
        configRequest = ApiClientFactory.getInstance().
                create(GlobalConfig.class).path("2");
        configRequest.request().header("appid", "428");
    }

    /**
     * Shows the locally stored DSP ad when it is valid and its file is downloaded, using the first
     * seatbid for the click behaviour and landing parameter. Otherwise, or if reading throws, the
     * finally block calls loadSdkAd.
     */
    public void showLocalDspAd() {
        boolean ok = false;
        try {
            Log.e("DSPAdHelper", "尝试读取本地已下载的广告");
            DSPAd ad = DSPAdHelper.getInstance().getLocalAd();

            Log.e("DSPAdHelper", ad.toString());
            if (DSPAdHelper.getInstance().hasValidAd(ad) && DSPAdHelper.getInstance().isDownloaded(ad)) {

                File file = DSPAdHelper.getInstance().getLocalFile(ad);
                // ok is set before showDspAd, so an exception thrown while showing still counts as
                // handled and does not start the SDK fallback.
                ok = true;
                DSPAd.SeatbidsBean seatbidsBean = ad.getSeatbids().get(0);
                showDspAd(file, seatbidsBean.getBehavior(), seatbidsBean.getLdp(), seatbidsBean);

                Log.e("DSPAdHelper", "准备显示广告" + file);
                DSPAdHelper.getInstance().markShown(seatbidsBean);
                // Returning here still runs the finally block, which, with ok true, only wires the
                // skip button.
                return;
            } else {
                Log.e("DSPAdHelper", "本地下载的广告无效");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!ok) {
                loadSdkAd();
            }

            // The skip button is wired on every outcome, so it can jump home while the SDK or own
            // ad is still loading.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToHome();
                }
            });
        }
    }

    private void showDspAd(File file, int show_type, String show_param, DSPAd.SeatbidsBean seatbidsBean) {
        AppPrefs.getInstance().put(PrefKeys.AD_SHOWN, true);
        // progressRunnable animates the skip ring for 3000 ms and then schedules skipRunnable, so
        // the ad closes itself about 3 s later.
        mH.post(progressRunnable);
        adImageView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        int bottomHeight = getResources().getDrawable(R.drawable.mphome_splash_copyright1).getIntrinsicHeight();
        int margin = ConvertToUtils.dipToPX(this, 15.0F);
        int screenHeight = DeviceUtils.getDisplayRealHeight(this);
        int notchHeight = NotchUtil.hasNotch() ? NotchUtil.getNotchHeight() : 0;
        // Height is the real screen height minus the footer drawable, two 15 dp margins,
        // bottomOffset and any notch. For example, a 2340 px screen, a 200 px footer, 45 px per
        // margin at density 3, offset 0 and an 80 px notch give 2340-200-45-45-0-80 = 1970 px.
        adImageView.getLayoutParams().height = screenHeight - bottomHeight -
                margin - ConvertToUtils.dipToPX(this, 15.0F) - bottomOffset - notchHeight;
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        PhotoUtils.setImage(adImageView, Uri.fromFile(file));
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSPAdHelper.getInstance().markClicked(seatbidsBean);
                // Both timers are removed first so the pending skipRunnable cannot start
                // HomeActivity again after this routed start.
                mH.removeCallbacks(skipRunnable);
                mH.removeCallbacks(progressRunnable);
                Intent i = new Intent(BaseSplashActivity.this, HomeActivity.class);
                Intent intent = IntentRouter.buildRouterIntent(show_type, show_param, i);
                BaseSplashActivity.this.startActivity(intent);
                ActivityCompat.finishAfterTransition(BaseSplashActivity.this);
            }
        });
    }

    /**
     * Requests the global config and, if the SDK switch allows, loads the SDK splash ad. A 2000 ms
     * timer posted right after enqueueing falls back to the own ad unless an SDK ad was exposed or
     * closed by then.
     */
    private void loadSdkAd() {
        try {
            // The shared request may still be in flight from an earlier call, so it is cancelled
            // before being enqueued again.
            if (configRequest != null) {
                configRequest.cancel();
            }
            configRequest
                    .enqueue(new ResultCallback<POGlobal>() {
                        @Override
                        public void onFailed(Throwable throwable) {
                            super.onFailed(throwable);
                            if (timeoutHandler != null) {
                                // Clears the pending 2000 ms timer so the fallback below is not
                                // repeated when the timer would have fired.
                                timeoutHandler.removeCallbacksAndMessages(null);
                            }
                            if (!sdkAdShown && !ownAdShowing) {
                                if (null != sdkSplashAd) {
                                    sdkSplashAd.onPause();
                                }
                                loadOwnAd();
                            }
                        }

                        @Override
                        public void onComplete(POGlobal poGlobal) throws Exception {
                            handleConfig(poGlobal);
                        }

                        public void handleConfig(POGlobal global) throws Exception {
                            global.setPreference();
                            if (SdkAdSwitch.getInstance().isEnabled()) {
                                adParentLayout.setVisibility(View.VISIBLE);
                                int bottomHeight = getResources().getDrawable(R.drawable.mphome_splash_copyright1).getIntrinsicHeight();
                                int margin = ConvertToUtils.dipToPX(BaseSplashActivity.this, 15.0F);
                                int screenHeight = DeviceUtils.getDisplayRealHeight(BaseSplashActivity.this);
                                int notchHeight = NotchUtil.hasNotch() ? NotchUtil.getNotchHeight() : 0;
                                int widthPixels = DeviceUtils.getScreenWidth(BaseSplashActivity.this);
                                // Same height rule as showDspAd, so the SDK ad gets the area above
                                // the footer at full screen width.
                                int heightPixels = screenHeight - bottomHeight -
                                        margin - ConvertToUtils.dipToPX(BaseSplashActivity.this, 15.0F) - bottomOffset - notchHeight;
                                sdkSplashAd = new YXSplashAd(BaseSplashActivity.this, "16", "209", AdSize.create(widthPixels, heightPixels), new YXAdListener() {

                                    //请求广告成功
                                    @Override
                                    public void onAdLoaded() {
                                        Logger.e("BaseActivity", "splash onLoadSucceeded");
                                    }

                                    //展示广告
                                    @Override
                                    public void onAdExposure() {
                                        Logger.e("BaseActivity", "splash OnAdShow,mIsStartShowOwnAd:" + ownAdShowing);
                                        // An exposure that arrives after the fallback started
                                        // neither shows the SDK ad nor counts as it shown.
                                        if (!ownAdShowing) {
                                            adParentLayout.setVisibility(View.VISIBLE);
                                            sdkSplashAd.setVisibility(View.VISIBLE);
                                            sdkAdShown = true;

                                        }
                                        // AD_SHOWN is recorded even when the exposure is ignored
                                        // because the fallback already started.
                                        AppPrefs.getInstance().put(PrefKeys.AD_SHOWN, true);
                                        Logger.e("devlog", "------------->有开屏广告");
                                    }

                                    //广告被点击
                                    @Override
                                    public void onAdClicked(XResponseEntity.XIdeaEntity idea) {
                                        // A click without creative data still leaves the splash,
                                        // going home with no redirect.
                                        if (idea == null) {
                                            goToHomeSafely();
                                            finish();
                                            return;
                                        }
                                        if (!ownAdShowing) {
                                            // Set before navigating so the close callback does not
                                            // go home again.
                                            sdkAdClicked = true;
                                            goToHomeSafely();
                                            SDKTargetDistribute.redirect(BaseSplashActivity.this, idea.getTargetType(), idea.getTargetValue());
                                            finish();
                                        }
                                    }

                                    //广告关闭后回调方法，例如：跳过/点击跳转…
                                    @Override
                                    public void onAdClosed() {
                                        Logger.e("BaseActivity", "splash onAdClosed,mIsStartShowOwnAd:" + ownAdShowing);
                                        if (!ownAdShowing && !sdkAdClicked) {
                                            // Marking the ad as shown keeps the still-pending 2000
                                            // ms timer from loading the own ad after the user has
                                            // gone home.
                                            sdkAdShown = true;
                                            if (sdkSplashAd != null) {
                                                sdkSplashAd.onPause();
                                            }
                                            goToHomeSafely();
                                        }
                                    }

                                    //无广告回调
                                    @Override
                                    public void onNoAd(int errorCode) {
                                        // No SDK ad is available, so the own ad is tried at once
                                        // instead of waiting out the timeout.
                                        if (!ownAdShowing) {
                                            loadOwnAd();
                                            Logger.e("devlog", "------------->无开屏广告");
                                        }
                                    }
                                });
                                sdkSplashAd.setExtendParams(null);//设置扩展参数。
                                sdkSplashAd.setSkipDelaySeconds(0);
                                sdkSplashAd.load();
                                // The view stays hidden until onAdExposure makes it visible, so
                                // nothing from the SDK appears before an exposure.
                                sdkSplashAd.setVisibility(View.GONE);
                                // A finishing activity, for example one that already went home,
                                // gets no SDK view attached.
                                if (!isFinishing()) {
                                    adLayout.addView(sdkSplashAd);
                                }
                            } else {
                                // With the SDK switch off, the own ad is shown at once, without
                                // waiting for the timeout.
                                loadOwnAd();
                            }
                        }
                    });
            // A successful config response does not clear this timer, so the SDK ad has 2000 ms
            // from enqueueing to be exposed before the own ad replaces it.
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("BaseActivity", "checkADSDKHandler postDelayed  mIsShowSDKAd:" + sdkAdShown);
                    if (timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                    }
                    if (!sdkAdShown && !ownAdShowing) {
                        if (null != sdkSplashAd) {
                            // The SDK ad is paused and the config request cancelled, so neither
                            // acts after the own ad takes over.
                            sdkSplashAd.onPause();
                        }
                        if (configRequest != null) {
                            configRequest.cancel();
                        }
                        loadOwnAd();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            // Any exception while setting up the SDK path goes straight to the own ad.
            loadOwnAd();
        }

    }

    /**
     * Sets ownAdShowing first so late SDK callbacks back off, then hides the SDK container and
     * shows the cached splash ad if SplashAdHelper accepts it. An invalid ad or any exception
     * makes the finally block go home without an ad.
     */
    protected void loadOwnAd() {
        ownAdShowing = true;
        adParentLayout.setVisibility(View.GONE);
        boolean ok = false;
        fallbackStartTime = System.currentTimeMillis();
        if (configClient == null) {
            configClient = ApiClientFactory.getInstance();
        }
        try {
            SplashAd ad = SplashAdHelper.getInstance().getSplashAd();
            if(SplashAdHelper.getInstance().isValid(ad)){
                showOwnAd(ad, SplashAdHelper.getInstance().getImageFile(ad));
                ok=true;
            }
            if (ok) {
                return;
            }
        } catch (Exception e) {
            // falls through to the finally block, which goes home without an ad
        }finally {
            if(!ok){
                hideAdAndGoHome();
            }
        }


    }

    /**
     * Posts skipRunnable with the same 3000 ms as the ring animation, so navigation happens as the
     * ring fills. Click handlers and goToHome remove both runnables to cancel it.
     */
    protected Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            skipProgressBar.animateProgress(100, 3000);
            mH.postDelayed(skipRunnable, 3000);
        }
    };

    protected Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            goToHome();
        }
    };

    protected void hideAdAndGoHome() {
        mH.postDelayed(skipRunnable, 0);
        adImageView.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
    }

    /**
     * Shows the own splash ad only when is_show and type both equal 1, otherwise goes home.
     * Display, countdown and height match showDspAd, but without FIT_CENTER scaling or click
     * tracking, and a click routes with the ad's show_type and show_param.
     */
    protected void showOwnAd(final SplashAd ad, File file) {
        if (ad.getIs_show() != 1 || ad.getType() != 1) {
            hideAdAndGoHome();
            return;
        }
        AppPrefs.getInstance().put(PrefKeys.AD_SHOWN, true);
        mH.post(progressRunnable);
        adImageView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        int bottomHeight = getResources().getDrawable(R.drawable.mphome_splash_copyright1).getIntrinsicHeight();
        int margin = ConvertToUtils.dipToPX(this, 15.0F);
        int screenHeight = DeviceUtils.getDisplayRealHeight(this);
        int notchHeight = NotchUtil.hasNotch() ? NotchUtil.getNotchHeight() : 0;
        adImageView.getLayoutParams().height = screenHeight - bottomHeight -
                margin - ConvertToUtils.dipToPX(this, 15.0F) - bottomOffset - notchHeight;
        PhotoUtils.setImage(adImageView, Uri.fromFile(file));
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mH.removeCallbacks(skipRunnable);
                mH.removeCallbacks(progressRunnable);
                Intent i = new Intent(BaseSplashActivity.this, HomeActivity.class);
                Intent intent = IntentRouter.buildRouterIntent(ad.getShow_type(), ad.getShow_param(), i);
                BaseSplashActivity.this.startActivity(intent);
                ActivityCompat.finishAfterTransition(BaseSplashActivity.this);
            }
        });
    }


    /**
     * Versions strictly between Honeycomb and KitKat get a raw visibility flag, and KitKat and
     * later get sticky immersive mode with the navigation bar hidden; older versions get neither.
     * The context must be an Activity or the cast throws.
     */
    public static void setImmersiveFlags(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored only when the current one already carries a data URI. Otherwise
        // getIntent keeps the launch intent, which goToHome forwards.
        if (getIntent().getData() != null) {
            setIntent(intent);
        }
    }

    /**
     * Reuses this activity's own intent retargeted to HomeActivity, so its extras and data reach
     * home. The config request and both countdown runnables are cancelled first so none navigates
     * again, and any exception is swallowed.
     */
    protected void goToHome() {
        try {
            if (configRequest != null) {
                configRequest.cancel();
            }
            mH.removeCallbacks(skipRunnable);
            mH.removeCallbacks(progressRunnable);
            Intent i = getIntent();
            i.setClass(this, HomeActivity.class);
            this.startActivity(i);
            ActivityCompat.finishAfterTransition(this);
        } catch (Exception e) {
            // nothing
        }
    }

    public void goToHomeSafely() {
        try {
            goToHome();
        } catch (Exception e) {
            //nothing
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start made through this activity, including the routed ad clicks and goToHome,
        // first passes through resetLaunchTime.
        resetLaunchTime();
        super.startActivity(intent);
    }

    /**
     * Becomes true on the first onStop and is never reset here.
     */
    private boolean stopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private void resetLaunchTime() {
        // If the splash was stopped before it opened the next screen, the LAUNCH_TIME stamped in
        // onCreate is replaced with 0.
        if (stopped) {
            AppPrefs.getInstance().put(PrefKeys.LAUNCH_TIME, 0L);
        }
    }
}
