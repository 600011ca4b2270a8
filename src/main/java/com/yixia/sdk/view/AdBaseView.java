/*
 * Base ad view shared by banner, splash, video and live ads. It fetches an ad response or uses one
 * passed in, picks one creative at random, shows it, and routes show, click, skip, close and
 * completion events to the type-specific listener returned by getListener. Every constructor ends
 * in init, which reads the subclass's getAdType; for splash and banner with an app id and cid set,
 * init also prepares the image view. startRequestAd either asks Loader for data or reuses a preset
 * response, and both paths end in loadAndShowAd, followed by caching and auto-reporting of the
 * ideas. loadAndShowAd creates the IconManager that the skip, icon and timer helpers depend on.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.R;
import com.yixia.sdk.YXInitialize;
import com.yixia.sdk.cache.IdeaCache;
import com.yixia.sdk.image.ImageLoadResult;
import com.yixia.sdk.image.ImageLoader;
import com.yixia.sdk.listener.BannerListener;
import com.yixia.sdk.listener.BaseListener;
import com.yixia.sdk.listener.DataReceiveListener;
import com.yixia.sdk.listener.LiveListener;
import com.yixia.sdk.listener.SplashListener;
import com.yixia.sdk.listener.VideoListener;
import com.yixia.sdk.loader.LoadCallback;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.ExtendParams;
import com.yixia.sdk.model.IconPosition;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.DisplayUtil;
import com.yixia.util.ListUtil;
import com.yixia.util.Log2;

import java.util.List;
import java.util.Random;

public abstract class AdBaseView extends RelativeLayout implements View.OnClickListener {
    /**
     * Ideas from the latest response. loadAndShowAd picks one of them at random, so the list must
     * be non-empty before that call.
     */
    protected List<XResponseEntity.XIdeaEntity> mAdList;
    protected float mDensity;
    protected ImageView mImageAd;
    protected RelativeLayout.LayoutParams mLayoutParams;
    protected String cid;
    protected String IdeaId;
    protected Context mContext;
    protected AdSize adSize;
    protected Loader.AdType adType;
    private static String logTag = "videoAdPause";
    protected XResponseEntity.XIdeaEntity mCurrentIdea;
    /**
     * Controls whether skipping is allowed. Its current value is passed to IconManager when that
     * object is created and to each skip helper call. For video and live it also gates
     * clickSkipBtn.
     */
    protected boolean mIsSkip;
    /**
     * Cleared when the user skips, so the timer's later auto-close callback does not send a second
     * onAdClosed.
     */
    protected boolean onAutoClose = true;
    protected Random random = new Random();
    /**
     * Created in init after requestAd has run. startRequestAd hands each successful network
     * response to it.
     */
    public DataReceiveListener mDataReceiveListener;
    /**
     * Preset by the response constructors. When it is non-null, startRequestAd shows it without
     * making a network request.
     */
    protected XResponseEntity mResponse;
    protected ExtendParams extendParams;
    /**
     * Null until loadAndShowAd runs. The skip and icon helpers dereference it without a check,
     * while pause, resume and removeTimer tolerate null.
     */
    protected IconManager iconManager;

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads cid and size from XML. Width and height default to 0 when the attributes are
        // missing. The array is recycled only after init has run.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.params);
        String cid = a.getString(R.styleable.params_xcid);
        Integer w = a.getInteger(R.styleable.params_xwidth, 0);
        Integer h = a.getInteger(R.styleable.params_xheight, 0);
        mContext = context;
        this.cid = cid;
        adSize = AdSize.create(w, h);
        init();
        a.recycle();
    }

    /**
     * adSize stays null here. Only the splash layout has a null fallback; the banner layout and
     * the live request size both read adSize fields.
     */
    public AdBaseView(Context context, String cid) {
        super(context);
        this.cid = cid;
        mContext = context;

        init();
    }

    /**
     * The cid comes from the prefetched response. As with the cid-only constructor, adSize stays
     * null.
     */
    public AdBaseView(Context context, XResponseEntity response) {
        super(context);
        this.cid = response.getCid();
        mContext = context;
        mResponse = response;

        init();
    }

    public AdBaseView(Context context, String cid, AdSize adSize) {
        super(context);
        this.cid = cid;
        mContext = context;
        this.adSize = adSize;

        init();
    }

    public AdBaseView(Context context, XResponseEntity response, AdSize adSize) {
        super(context);
        this.cid = response.getCid();
        mContext = context;
        this.adSize = adSize;
        mResponse = response;

        init();
    }

    protected Drawable getDrawable(String skipImg) {
        return AdViewUtils.getDrawable(mContext, skipImg);
    }

    /**
     * Extra targeting string sent with the ad request. It is null unless a subclass overrides this
     * method.
     */
    public String getRedTargetParams() {
        return null;
    }

    /**
     * Exposure is reported only once loadAndShowAd has chosen an idea.
     */
    public void reportImp() {
        if (mCurrentIdea != null) {
            mCurrentIdea.reportExposure(this);
        }
    }

    private void cacheIdeas(List<XResponseEntity.XIdeaEntity> ideas) {
        IdeaCache.getInstance().addIdeas(ideas);
    }

    /**
     * Reports every non-null idea in the response, not only the one shown. It then flushes the
     * idea cache that cacheIdeas has just filled.
     */
    private void reportAutoIdeas(List<XResponseEntity.XIdeaEntity> ideas) {
        for (int index = 0; index < ideas.size(); index++) {
            XResponseEntity.XIdeaEntity idea = ideas.get(index);
            if (idea != null) {
                idea.reportAuto(this);
            }
        }
        IdeaCache.getInstance().flush();
    }

    public abstract void adClick();//广告点击事件

    /**
     * 添加跳过按钮
     */
    protected void addSkipBtn(int seconds) {
        // Dereferences iconManager, so call this only after loadAndShowAd.
        iconManager.addSkipBtn(this, mIsSkip, seconds);
    }

    /**
     * 添加跳过按钮
     */
    protected void addSkipBtn() {
    }

    /**
     * | 外部获取skip button
     */
    protected TextView getSkipBtn() {
        return iconManager.getSkipBtn();
    }

    /**
     * | 返回跳过字符串
     */
    protected String getSkipDes(int time) {
        return iconManager.getSkipDes(time, mIsSkip);
    }

    protected String getSkipFileName() {
        return iconManager.getSkipFileName(mIsSkip, false);
    }

    /**
     * 跳过 直接关闭广告（走close回调）
     */
    public void clickSkipBtn() {
        if (adType == Loader.AdType.SPLASH) {
            SplashListener listener = (SplashListener) getListener();
            if (listener != null) {
                // Prevents the timer's auto-close path from firing onAdClosed again.
                onAutoClose = false;
                listener.onAdClosed();
            }
        } else if (adType == Loader.AdType.VIDEO) {
            if (mIsSkip) {
                VideoListener listener = (VideoListener) getListener();
                if (listener != null) {
                    onAutoClose = false;
                    listener.onAdClosed();
                }
            }
        } else if (adType == Loader.AdType.LIVE) {
            if (mIsSkip) {
                LiveListener listener = (LiveListener) getListener();
                if (listener != null) {
                    onAutoClose = false;
                    listener.onAdClosed();
                }
            }
        }
    }

    /**
     * | 检查是否超过一秒
     */
    protected boolean isMoreThanSecond() {
        return AdViewUtils.isMoreThanSecond();
    }

    /**
     * 如果是广告 则添加广告图标
     */
    protected void addAdIcon(IconPosition position) {
        // Requires mCurrentIdea to be set. The icon is added only when isAd() returns exactly 1.
        if (mCurrentIdea.isAd() == 1) {
            iconManager.addAdIcon(this, position);
        }
    }

    protected void addAdDetailIcon() {
        iconManager.addAdDetailIcon(this);
    }

    /**
     * | 暂停计时器
     */
    protected void pause() {
        // Null-safe: does nothing before any ad has been loaded.
        if (iconManager != null) {
            iconManager.pauseTimer();
        }
    }

    /**
     * | 恢复
     */
    public void resume() {
        if (iconManager != null) {
            iconManager.resumeTimer();
        }
    }

    /**
     * | 移除计时器
     */
    protected void removeTimer() {
        if (iconManager != null) {
            iconManager.removeTimer();
        }
    }

    protected void sendCloseAdEvent() {

    }

    /**
     * 上报点击
     */
    public void reportClick() {
        if (mCurrentIdea != null) {
            mCurrentIdea.reportClick(this);
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        // getAdType, requestAd and onResume run inside the superclass constructor, so fields
        // assigned in a subclass constructor are not yet set while they execute.
        adType = getAdType();
        setOnClickListener(this);
        mDensity = DisplayUtil.getDensity(mContext);
        // requestAd only prepares the view. The actual load happens later in startRequestAd, after
        // the mDataReceiveListener below exists.
        requestAd();
        mDataReceiveListener = new DataReceiveListener() {
            @Override
            public void onSucceed(XResponseEntity response) {
                mResponse = response;
                mAdList = mResponse.getIdeaList();
                // A missing or empty idea list ends here silently: nothing is shown, cached or
                // reported.
                if (mAdList == null || mAdList.size() == 0) {
                    return;
                }

                // Display comes first; caching and auto-reporting then cover every idea in the
                // list, not just the one shown.
                loadAndShowAd();
                //加入idea缓存
                cacheIdeas(mAdList);
                //自动上报
                reportAutoIdeas(mAdList);
            }
        };
    }

    protected void requestAd() {
        // Runs only with a configured app id, a non-empty cid and a splash or banner type. Video
        // and live ads skip this step.
        if (!TextUtils.isEmpty(YXInitialize.getInstance().getAppId()) && !TextUtils.isEmpty(cid)
                && (adType == Loader.AdType.SPLASH || adType == Loader.AdType.BANNER)) {//开屏和banner立即初始化
            onResume();
            initImageAd();
        }
    }

    /**
     * type is forwarded unchanged to Loader.loadAd; BannerAd passes 1.
     */
    protected void startRequestAd(final int type) {

        // A preset response skips the network and goes straight to display, and the listener never
        // receives onLoadSucceeded.
        if (mResponse == null) {
            LoadCallback callback = new LoadCallback() {
                public void handleResponse(String url, XResponseEntity responseEntity) {
                    // A null response or an empty idea list counts as a load failure.
                    if (responseEntity == null || ListUtil.isEmpty(responseEntity.getIdeaList())) {
                        notifyLoadFailed(new Exception("ResponseImpl is null"));
                        return;
                    }

                    mResponse = responseEntity;

                    // The listener hears onLoadSucceeded before mDataReceiveListener displays the
                    // ad.
                    if (getListener() != null) {
                        ((BaseListener) getListener()).onLoadSucceeded(mResponse.getIdeaList());
                    }
                    if (mDataReceiveListener != null) {
                        mDataReceiveListener.onSucceed(mResponse);
                    }
                }

                @Override
                public void onSuccess(String url, Object response) {
                    handleResponse(url, (XResponseEntity) response);
                }

                // Splash, video and live listeners get onLoadFailed followed by onAdClosed. Any
                // other listener gets only onLoadFailed.
                private void notifyLoadFailed(Exception e) {
                    if (AdBaseView.this instanceof SplashAd) {
                        SplashListener listener = (SplashListener) getListener();
                        if (listener != null) {
                            listener.onLoadFailed(e);
                            listener.onAdClosed();
                        }
                    } else if (AdBaseView.this instanceof VideoAd) {
                        VideoListener listener = (VideoListener) getListener();
                        if (listener != null) {
                            listener.onLoadFailed(e);
                            listener.onAdClosed();
                        }
                    } else if (AdBaseView.this instanceof LiveAd) {
                        LiveListener listener = (LiveListener) getListener();
                        if (listener != null) {
                            listener.onLoadFailed(e);
                            listener.onAdClosed();

                        }
                    } else {
                        BaseListener listener = (BaseListener) getListener();
                        if (listener != null) {
                            listener.onLoadFailed(e);
                        }
                    }
                }

                @Override
                public void onFailed(String url, int errorCode) {
                    notifyLoadFailed(new Exception("errCode = " + errorCode));
                }
            };
            // Empty strings are sent when no ExtendParams were set before the request.
            String star = "";
            String topic = "";
            if (extendParams != null) {
                star = extendParams.getStar();
                topic = extendParams.getTopic();
            }
            AdSize newSize = adSize;
            // Live ads request the screen height minus adSize.height, with the width unchanged.
            // For example, a 1920 px screen and adSize.height 400 give a requested height of 1520.
            // adSize must be non-null here.
            if (adType == Loader.AdType.LIVE) {
                newSize = AdSize.create(adSize.width, DisplayUtil.getScreenHeight(mContext) - adSize.height);
            }
            Loader.getInstance().loadAd(callback, cid, newSize, type, getRedTargetParams(), topic, star);
        } else {
            // Same steps as the network success path in mDataReceiveListener, applied to the
            // preset response.
            mAdList = mResponse.getIdeaList();
            if (mAdList == null || mAdList.size() == 0) {
                return;
            }

            loadAndShowAd();
            //加入idea缓存
            cacheIdeas(mAdList);
            //自动上报
            reportAutoIdeas(mAdList);
        }
    }

    protected void initImageAd() {
        mImageAd = new ImageView(mContext);
        mImageAd.setScaleType(ImageView.ScaleType.FIT_XY);
        if (adType == Loader.AdType.BANNER) {//banner
            // Banner size is adSize scaled by density and then halved. With density 3, width 640
            // gives 960 px and height 100 gives 150 px.
            mLayoutParams = new RelativeLayout.LayoutParams((int) (mDensity * adSize.width / 2), (int) (mDensity * adSize.height / 2));
        } else  if (adType == Loader.AdType.SPLASH) {
            if (adSize != null) {
                // Splash uses adSize directly as pixels, without density scaling. A null adSize
                // makes the image fill the parent.
                mLayoutParams = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
            }else {
                mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            
        } else  if (adType == Loader.AdType.LIVE) {
            mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // For any type not handled above, mLayoutParams keeps whatever value it already had.
        mImageAd.setLayoutParams(mLayoutParams);
    }

    /**
     * 加载并显示广告
     */
    protected void loadAndShowAd() {
        int length = mAdList.size();
         // Uniform pick: with 3 ideas, idx is 0, 1 or 2. nextInt throws on 0, so the list must be
         // non-empty, which both callers check first.
         int idx = random.nextInt(length);
        mCurrentIdea = mAdList.get(idx);

        // A new IconManager is built for each shown idea, seeded with that idea's seconds and the
        // current mIsSkip.
        iconManager = new IconManager(mContext, adType, mCurrentIdea.getSeconds(), mIsSkip);
        iconManager.setAdSize(adSize);
        iconManager.setSkipCallBack(new SkipCallBack() {
            @Override
            public void onClick() {
                // A skip first fires the close callback and then tears the view down.
                clickSkipBtn();
                onDestroy();
                Log2.d(logTag, "");
            }

            @Override
            public void onAutoClose() {
                // Auto-close is ignored after a user skip.
                if (onAutoClose) {
                    setOnCloseListener();
                }
            }
        });
        IdeaId = mCurrentIdea.getIdeaId();

        Log2.d(logTag, "当前广告位:index= " + idx + "  idea_id = " + mCurrentIdea.getIdeaId() + "  srcUrl=  " + mCurrentIdea.getSourceImgUrl());
        showAd();
    }

    protected abstract void showAd();

    protected void addIconView() {
    }

    protected void showImageAd() {
        // An image load failure closes only splash ads; other types get no callback.
        ImageLoader.getInstance().load(mCurrentIdea.getSourceImgUrl(), new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadFailed(ImageLoadResult.ImageLoadError error) {
                if (adType == Loader.AdType.SPLASH) {
                    SplashListener listener = (SplashListener) getListener();
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            }

            @Override
            public void onLoadSuccess(ImageLoadResult.ImageInfo response) {
                // The image is added and exposure reported only when initImageAd has created
                // mImageAd.
                if (mImageAd != null) {
                    mImageAd.setImageURI(Uri.parse(response.path));
                    addView(mImageAd);
                    reportImp();
                }

                if (adType == Loader.AdType.BANNER) {
                    addAdIcon(IconPosition.RIGHT_DOWN);
                    BannerListener listener = (BannerListener) getListener();
                    if (listener != null) {
                        listener.onAdShow();
                    }
                } else if (adType == Loader.AdType.SPLASH) {
                    // Both hooks are empty in this class; subclasses may fill them in.
                    sendCloseAdEvent();
                    addIconView();
                    SplashListener listener = (SplashListener) getListener();
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }
        });
    }

    /**
     * 由子类实现
     */
    public abstract void onResume();

    protected abstract Loader.AdType getAdType();//获取广告位类型

    @Override
    public void onClick(View v) {
        if (adType == Loader.AdType.BANNER) {
            // Only banners handle taps, and only when AdViewUtils.isMoreThanSecond returns true.
            if (isMoreThanSecond()) {
                adClick();//默认的点击事件处理
            }
        }
    }

    /**
     * if You need listener, overwrite getListener
     */
    public abstract <T> T getListener();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Video views survive detaching; every other type runs onDestroy when removed from the
        // window.
        if (adType != Loader.AdType.VIDEO) {
            onDestroy();
        }
    }

    public void onDestroy() {
        Log2.d(logTag, "AdBaseView_onDestroy=======");
    }

    /**
     * | 监听广告关闭
     */
    protected void setOnCloseListener() {
        if (adType == Loader.AdType.SPLASH) {
            SplashListener listener = (SplashListener) getListener();
            if (listener != null) {
                listener.onAdClosed();
            }
        } else if (adType == Loader.AdType.VIDEO) {
            VideoListener listener = (VideoListener) getListener();
            if (listener != null) {
                listener.onAdClosed();
                // Of the three types, only video also runs onDestroy after closing.
                onDestroy();
            }
        } else if (adType == Loader.AdType.LIVE) {
            LiveListener listener = (LiveListener) getListener();
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    /**
     * | 完成回调
     */
    protected void setOnCompletionListener() {
        if (adType == Loader.AdType.SPLASH) {
            SplashListener listener = (SplashListener) getListener();
            if (listener != null) {
                // Splash completion is reported as a close, because this method sends no
                // onComplete to SplashListener.
                listener.onAdClosed();
            }
        } else if (adType == Loader.AdType.VIDEO) {
            VideoListener listener = (VideoListener) getListener();
            if (listener != null) {
                listener.onComplete();
            }
        } else if (adType == Loader.AdType.LIVE) {
            LiveListener listener = (LiveListener) getListener();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * | 监听广告曝光
     */
    protected void setOnShowListener() {
        if (adType == Loader.AdType.SPLASH) {
            SplashListener listener = (SplashListener) getListener();
            if (listener != null) {
                listener.onAdShow();
            }
        } else if (adType == Loader.AdType.VIDEO) {
            VideoListener listener = (VideoListener) getListener();
            if (listener != null) {
                listener.onAdShow();
            }
        } else if (adType == Loader.AdType.LIVE) {
            LiveListener listener = (LiveListener) getListener();
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * A change made after loadAndShowAd does not reach the value IconManager received at
     * construction. Later skip helper calls do pass the new value.
     */
    public void setmIsSkip(boolean mIsSkip) {
        this.mIsSkip = mIsSkip;
    }

    /**
     * Must be set before startRequestAd for star and topic to be sent.
     */
    public void setExtendParams(ExtendParams params) {
        this.extendParams = params;
    }

}
