/*
 * Builds the overlay widgets of an ad view inside a RelativeLayout parent: the ad badge, the
 * detail icon and a countdown skip button. Each widget is sized in dp and scaled by the screen
 * density that the constructor reads, and the constructor also picks image names to match that
 * density. SkipRunnable refreshes the skip text on every 1000 ms repost through the static
 * mHandler and copies the count into the outer second field. When the count reaches zero it calls
 * SkipCallBack.onAutoClose, while a tap on a non-VIDEO button calls SkipCallBack.onClick. Because
 * mHandler is static, each new instance replaces the handler that all instances use.
 */
package com.yixia.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.sdk.loader.Loader.AdType;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.model.IconPosition;
import com.yixia.util.Device;
import com.yixia.util.DisplayUtil;
import com.yixia.util.Log2;

public class IconManager {
    private static String TAG = "videoAdPause";

    /**
     * Static, so shared by every instance; each constructor overwrites it, and resumeTimer
     * recreates it only when it is null.
     */
    protected static Handler mHandler;
    protected SkipRunnable mSkipRunnable;
    /**
     * Count written by SkipRunnable on each tick; stays 0 until the first tick, and resumeTimer
     * seeds a fresh runnable from it.
     */
    private int second;
    /**
     * Each instance keeps the ad type given to its constructor. Layout and text choices follow
     * this instance's ad type.
     */
    private AdType adType;
    private Context context;

    public static enum SkipBtnStyle {
        NORMAL_STYLE, // 普通样式
        LARGE_STYLE// 大样式
    }

    // 闪屏跳过按钮类型
    private SkipBtnStyle skipBtnStyle = SkipBtnStyle.NORMAL_STYLE;

    /**
     * Recreated by each addSkipBtn call; SkipRunnable updates its text only while it is non-null.
     */
    private TextView skipBtn;// 跳过按钮
    // 初始化各种icon尺寸
    private static int detailWidth = 79;
    /**
     * detailWidth and this are dp values; addAdDetailIcon multiplies them by density, so at
     * density 2 the icon is 158 x 48 px.
     */
    private static int detailHeight = 24;

    // icon间隙
    private static int iconMargin = 0;
    /**
     * Already in pixels: initIconFileName sets 25 x 13 dp times density, e.g. 75 x 39 px at
     * density 3, so addAdIcon uses them unscaled.
     */
    private int iconWidth;
    private int iconHeight;
    // 跳过小样式
    private static int skipBtnWidth = 24;
    private static int skipBtnHeight = 24;
    // 跳过大样式
    private static int largeSkipBtnWidth = 54;
    private static int largeSkipBtnHeight = 20;
    private String iconFileName;
    private String skipFileName;
    private String detailFileName;
    private String circleFileName;// 视频跳过圆形
    /**
     * Read once in the constructor; every dp size and the choice of image set in initIconFileName
     * depend on it.
     */
    private float density;
    private boolean largeSkip;// 是否显示"跳过"文字
    /**
     * Only addAdDetailIcon reads it, and only for LIVE, so setAdSize must run before that call for
     * LIVE ads.
     */
    private AdSize adSize;
    private SkipCallBack skipCallBack;

    /**
     * largeSkip and skipSecond go to the runnable; largeSkip sets the text format on later ticks,
     * while addSkipBtn's showText sets only the first text and the image.
     */
    public IconManager(Context context, AdType AdType, int skipSecond, boolean largeSkip) {
        this.context = context;
        this.largeSkip = largeSkip;
        mHandler = new Handler();
        mSkipRunnable = new SkipRunnable(largeSkip, skipSecond);
        this.adType = AdType;
        density = DisplayUtil.getDensity(this.context);
        initIconFileName();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundCompat(View view, Drawable drawable) {
        if (Device.Info.getSdkVersion() < 17) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * 添加广告详情图标
     *
     * @param viewGroup
     */
    protected void addAdDetailIcon(ViewGroup viewGroup) {
        ImageView adDetailIcon = new ImageView(context);
        setBackgroundCompat(adDetailIcon, AdViewUtils.getDrawable(context, detailFileName));
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams((int) (detailWidth * density), (int) (detailHeight * density));
        detailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // VIDEO pins the icon bottom-right with 5 dp margins; a type other than VIDEO or LIVE
        // keeps only the right-align rule, so the icon sits top-right with no margin.
        if (adType == AdType.VIDEO) {
            detailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            detailParams.bottomMargin = (int) (5 * density);
            detailParams.rightMargin = (int) (5 * density);
        } else if (adType == AdType.LIVE) {
            detailParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Places the icon 5 dp above the bottom of an area adSize.height tall, since 29 dp is
            // the 24 dp icon plus a 5 dp gap; e.g. a height of 405 px at density 2 gives a top
            // margin of 405 - 58 = 347 px.
            detailParams.topMargin = (int) (this.adSize.height - 29 * density);
            detailParams.rightMargin = (int) (5 * density);
        }
        adDetailIcon.setLayoutParams(detailParams);
        viewGroup.addView(adDetailIcon);
    }

    /**
     * 添加广告标志
     */
    protected void addAdIcon(ViewGroup viewGroup, IconPosition icon) {
        ImageView view = new ImageView(context);
        setBackgroundCompat(view, AdViewUtils.getDrawable(context, iconFileName));
        // A position other than the three handled adds no rules, so the badge lands at the
        // parent's top-left; all margins are zero because iconMargin is 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        if (icon == IconPosition.RIGHT_DOWN) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) (iconMargin * density);
            params.rightMargin = (int) (iconMargin * density);
        } else if (icon == IconPosition.LEFT_UP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = (int) (iconMargin * density);
            params.leftMargin = (int) (iconMargin * density);
        } else if (icon == IconPosition.LEFT_DOWN) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) (iconMargin * density);
            params.leftMargin = (int) (iconMargin * density);
        }
        view.setLayoutParams(params);
        viewGroup.addView(view);
    }

    /**
     * @param viewGroup  加在哪个viewGroup上
     * @param showText   是否显示"跳过"文字
     * @param skipSecond 倒计时秒数
     */
    protected void addSkipBtn(ViewGroup viewGroup, boolean showText, int skipSecond) {
        skipBtn = new TextView(context);
        // The runnable restarts from skipSecond; the outer second field stays unchanged until the
        // first tick.
        mSkipRunnable.setSecond(skipSecond);
        RelativeLayout.LayoutParams skipBtnParams = null;
        // SPLASH uses 60 x 30 dp in large style and otherwise wraps its text; LIVE and VIDEO use
        // 54 x 20 dp with text and 24 x 24 dp without; other types wrap.
        if (adType == AdType.SPLASH) {
            if (skipBtnStyle == SkipBtnStyle.LARGE_STYLE) {
                skipBtnParams = new RelativeLayout.LayoutParams((int) (60 * density), (int) (30 * density));
            } else {
                skipBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
        } else if ( adType == AdType.LIVE || adType == AdType.VIDEO) {
            if (showText) {
                skipBtnParams = new RelativeLayout.LayoutParams((int) (largeSkipBtnWidth * density),
                        (int) (largeSkipBtnHeight * density));
            } else {
                skipBtnParams = new RelativeLayout.LayoutParams((int) (skipBtnWidth * density),
                        (int) (skipBtnHeight * density));
            }
        } else {
            skipBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Every size variant ends up top-right with 15 dp margins.
        skipBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipBtnParams.topMargin = (int) (15 * density);
        skipBtnParams.rightMargin = (int) (15 * density);
        skipBtn.setLayoutParams(skipBtnParams);

        skipBtn.setPadding((int) (5 * density), (int) (3 * density), (int) (5 * density), (int) (3 * density));
        skipBtn.setTextColor(Color.WHITE);
        skipBtn.setTextSize(10);
        skipBtn.setGravity(Gravity.CENTER);
        skipBtn.setText(getSkipDes(skipSecond, showText));
        // LARGE_STYLE passes true as isLive, which for SPLASH and LIVE selects the live skip
        // image; VIDEO ignores that flag and picks its image by showText.
        if (skipBtnStyle == SkipBtnStyle.LARGE_STYLE) {
            setBackgroundCompat(skipBtn,
                    AdViewUtils.getDrawable(context, getSkipFileName(showText, true)));
        } else {
            setBackgroundCompat(skipBtn, AdViewUtils.getDrawable(context, getSkipFileName(showText, false)));
        }
        // VIDEO buttons get no click listener, so they only count down; other types forward taps
        // to SkipCallBack.onClick.
        if (adType != AdType.VIDEO) {
            skipBtn.setOnClickListener(new SkipClickListener());
        }
        viewGroup.addView(skipBtn);
    }

    /**
     * Returns the count from the last tick, not the value given to addSkipBtn, and 0 before any
     * tick.
     */
    public int getMSecond() {
        return second;
    }

    public TextView getSkipBtn() {
        return skipBtn;
    }

    public SkipBtnStyle getSkipBtnStyle() {
        return skipBtnStyle;
    }

    /**
     * SPLASH and LIVE always use the labelled form whatever showText is, e.g. 5 becomes "  5s跳过
     * "; VIDEO without text shows just " 5 "; any other type gets an empty string.
     */
    public String getSkipDes(int second, boolean showText) {
        String secondText = "";
        if (adType == AdType.SPLASH || adType == AdType.LIVE) {
            secondText = "  " + second + "s跳过  ";
        } else if (adType == AdType.VIDEO) {
            if (showText) {
                secondText = "  " + second + "s跳过  ";
            } else {
                secondText = " " + second + " ";
            }
        }
        return secondText;
    }

    /**
     * isLive is unboxed for SPLASH and LIVE, so a null there throws; VIDEO ignores it and lets
     * showText choose between the text image and the round one; other types get an empty name.
     */
    public String getSkipFileName(boolean showText, Boolean isLive) {
        String skipFileName = "";
        if (adType == AdType.SPLASH || adType == AdType.LIVE) {
            if (isLive) {
                skipFileName = "mskipname_live.png";
            } else {
                skipFileName = this.skipFileName;
            }
        } else if (adType == AdType.VIDEO) {
            if (showText) {
                skipFileName = this.skipFileName;
            } else {
                skipFileName = circleFileName;
            }
        }
        return skipFileName;
    }

    /**
     * 根据屏幕像素密度匹配图片名称
     */
    protected void initIconFileName() {
        // A density up to 2 uses the 2 image set and anything above uses the 3 set, e.g. 1.5 picks
        // icon2.png while 2.75 and 4 both pick icon3.png.
        iconWidth = (int) (25 * density);
        iconHeight = (int) (13 * density);
        // 根据像素密度处理,这里默认只判断到3.0
        if (density <= 2) {
            iconFileName = "icon2.png";
            skipFileName = "skip2.png";
            circleFileName = "circle2.png";
            detailFileName = "detail2.png";
        } else if (density <= 3) {
            iconFileName = "icon3.png";
            skipFileName = "skip3.png";
            circleFileName = "circle3.png";
            detailFileName = "detail3.png";
        } else {
            // 先用3.0的处理
            iconFileName = "icon3.png";
            skipFileName = "skip3.png";
            circleFileName = "circle3.png";
            detailFileName = "detail3.png";
        }
    }

    /**
     * Cancels the pending tick and marks the runnable paused, so a run that still happens leaves
     * the count alone; resumeTimer continues from the kept count.
     */
    public void pauseTimer() {
        mHandler.removeCallbacks(mSkipRunnable);
        mSkipRunnable.setPaused(true);
    }

    /**
     * The argument goes straight to Handler.postDelayed, so it is a delay in milliseconds, not a
     * count; the paused flag is not cleared here.
     */
    public void postDelayed(int second) {
        mHandler.postDelayed(mSkipRunnable, second);
    }

    /**
     * Same as pauseTimer, but tolerates a null handler or runnable.
     */
    public void removeTimer() {
        if (mHandler != null && mSkipRunnable != null) {
            mHandler.removeCallbacks(mSkipRunnable);
            mSkipRunnable.setPaused(true);
        }
    }

    /**
     * Rebuilds any missing piece, with a new runnable taking the last ticked count and the short
     * text format, then clears paused and schedules the next tick one second out.
     */
    public void resumeTimer() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mSkipRunnable == null) {
            mSkipRunnable = new SkipRunnable(false, second);
        }
        mSkipRunnable.setPaused(false);
        mHandler.postDelayed(mSkipRunnable, 1000);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setSkipBtnStyle(SkipBtnStyle skipBtnStyle) {
        this.skipBtnStyle = skipBtnStyle;
    }

    public void setSkipCallBack(SkipCallBack skipCallBack) {
        this.skipCallBack = skipCallBack;
    }

    /**
     * setSkipCallBack must have run before the first tap, since the callback is called directly.
     */
    class SkipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            skipCallBack.onClick();
        }

    }

    /**
     * One tick per run: starting at 3, the runs show 2 and then 1 and reschedule, and the run that
     * reaches 0 shows 0 and calls onAutoClose instead of rescheduling.
     */
    class SkipRunnable implements Runnable {
        boolean largeSkip;
        int second;
        private boolean paused = false;

        public SkipRunnable(boolean largeSkip, int second) {
            this.largeSkip = largeSkip;
            this.second = second;
            Log2.d(TAG, "IconManager obj = " + toString());
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        @Override
        public void run() {
            // A paused runnable neither decrements nor reschedules, which ends the chain until it
            // is posted again.
            if (!paused) {
                second--;
                // Mirrored so that getMSecond and resumeTimer see the current count.
                IconManager.this.second = second;
                Log2.d(TAG, "IconManager mSecond " + IconManager.this.second);
                Log2.d(TAG, "IconManager second ===========" + second);
                if (skipBtn != null) {
                    skipBtn.setText(getSkipDes(second, largeSkip));
                }

                if (second > 0) {
                    if (mHandler != null) {
                        mHandler.postDelayed(mSkipRunnable, 1000);
                    }
                } else if (skipCallBack != null) {
                    //倒计时结束,开始执行跳过
                    skipCallBack.onAutoClose();
                }
            }
        }
    }
}
