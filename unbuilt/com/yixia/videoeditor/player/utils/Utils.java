/*
 * Static helpers for playback. They build a cached common query string from CommonParams, format
 * milliseconds as clock text, compute a display size for a video by player state, and gather
 * device info. They also check network and auto-rotate settings, pick a play URL, and run a
 * zoom-in animation.
 */
package com.yixia.videoeditor.player.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.yixia.base.net.call.CommonParams;
import com.yixia.base.user.AppUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.PlayUrlsBean;

import java.util.Map;

public class Utils implements DontObs {
    /**
     * Cache for getCommonPlayUrl; the empty string means it has not been built yet.
     */
    static String commonUrl = "";

    /**
     * Once a non-empty string is cached, it is returned on every later call without rereading the
     * parameters. Each pair is written as "&key=value" in map iteration order, so the result
     * starts with "&". For example, {a=1,b=2} gives "&a=1&b=2".
     */
    public static String getCommonPlayUrl() {
        if (!"".equals(commonUrl)) return commonUrl;

        CommonParams commonParams = new CommonParams();
        commonParams.prepare();

        Map<String, String> params = commonParams.getParams();
        StringBuffer cpu = new StringBuffer();
        for (String key:params.keySet()) {
            String value = params.get(key);
            cpu.append("&").append(key).append("=").append(value);
        }
        commonUrl = cpu.toString();
        return commonUrl;
    }

    /**
     * The input is in milliseconds and is truncated to whole seconds, so anything under 1000, zero
     * or negative gives "00:00". For example, 125000 gives 125 s, that is 2 min 5 s, which formats
     * as "02:05".
     */
    public static String getTimeLengthString(long time){
        String timeStr = "00:00";

        time = time / 1000;
        if (time > 0) {
            StringBuffer sb = new StringBuffer();
            long mTemp = time / 60;
            long sTemp = time % 60;
            // Hours appear only above 60 minutes. 3600 s gives "60:00", while 3660 s (61 min)
            // gives "01:01:00".
            if (mTemp > 60) {
                long hTemp = mTemp / 60;
                if (hTemp < 10) {
                    sb.append("0" + hTemp);
                } else {
                    sb.append(hTemp);
                }
                sb.append(":");

                mTemp = mTemp % 60;
                if (mTemp < 10) {
                    sb.append("0" + mTemp);
                } else {
                    sb.append(mTemp);
                }
            } else {
                if (mTemp < 10) {
                    sb.append("0" + mTemp);
                } else {
                    sb.append(mTemp);
                }
            }
            sb.append(":");
            if (sTemp < 10) {
                sb.append("0" + sTemp);
            } else {
                sb.append(sTemp);
            }

            timeStr = sb.toString();
        }
        return timeStr;
    }

    /**
     * 适配方向逻辑
     * 如果 宽度 》 高度 ，宽度 = 父级宽度 ，高度 = 视频高度 * 父级宽度 / 视频宽度
     * 如果 宽度 《 高度 ，高度 = 父级高度 ，宽度 = 父级高度 * 视频宽度 / 视频高度
     */
    static float video_16_9 = 16.0f /9.0f;
    static float video_4_3 = 4.0f/3.0f;
    static float video_1_1 = 1;
    /**
     * video_9_16 is the portrait threshold used by state 3 below.
     */
    static float video_9_16 = 9.0f/16.0f;

    /**
     * Returns {width, height}, or {0,0} when either video dimension is zero. window_ratio is
     * computed before that check, using float division.
     */
    public static int[] measureSize(Context context, int mPlayerState, int videoWidth, int videoHeight, int windowWidth, int windowHeight) {
        float window_ratio = ((float)windowWidth)/windowHeight;

        if (Logger.getIsDebug()) {
            Log.e("XXXX4", "measureSize width:" + videoWidth + " height:" + videoHeight + " wWidth:" + windowWidth + " wHeight:" + windowHeight + ";mPlayerState:" + mPlayerState);
        }

        int size[] = new int[2];
        if (videoWidth == 0 || videoHeight == 0) return size;

        switch (mPlayerState) {
            case 1:
            case 2:
                // The narrower window side serves as the width. Portrait video is forced into a
                // 4:5 box whatever its own ratio: a 1080x1920 window gives 1080x1350.
                windowWidth = windowWidth > windowHeight ? windowHeight : windowWidth;
                if (videoWidth > videoHeight) {//横版
                    size[0] = windowWidth;
                    size[1] = windowWidth * videoHeight / videoWidth;
                } else if (videoWidth < videoHeight) {//竖版
                    int displayHeight = windowWidth * 5/4;
                    int displayWidth = windowWidth;
                    size[0] = displayWidth;
                    size[1] = displayHeight;
                } else{//方版
                    size[0] = windowWidth;
                    size[1] = windowWidth;
                }
                break;
            case 3:
                float video_ratio = ((float)videoWidth)/videoHeight;
                if (videoWidth > videoHeight) {//横版
                    size[0] = windowWidth;
                    size[1] = windowWidth * videoHeight / videoWidth;
                } else if (videoWidth < videoHeight) {//竖版
                    // A window narrower than 9:16 fits the video to the height minus 45 dp.
                    // Otherwise both ratios are rounded to one decimal before comparing. A 9:16
                    // video (0.5625 rounds to 0.6) equals the threshold's 0.6 and fills the
                    // height, while a 3:4 video (0.8) fills the width.
                    if (window_ratio < video_9_16){
                        size[1] = windowHeight - DeviceUtils.dipToPX(context, 45);
                        size[0] = (int) (size[1]* video_ratio);
                    }else{
                        float ratio1 = Math.round(video_ratio*10.0f)/10.0f;
                        float ratio2 = Math.round(video_9_16*10.0f)/10.0f;
                        if (ratio1 <= ratio2){
                            size[1] = windowHeight;
                            size[0] = (int) (size[1]* video_ratio);
                        }else{
                            size[0] = windowWidth;
                            size[1] = windowWidth * videoHeight / videoWidth;
                        }
                    }
                } else{//方形
                    size[0] = windowWidth;
                    size[1] = windowWidth;
                }
                break;
            case 4:
                // Ignores the window arguments and sizes from the screen width. Portrait video
                // always gets a 9:16 box: a screen width of 1080 gives 607x1080.
                float ratio = (float)videoHeight/videoWidth;
                if(videoWidth >= videoHeight){//横号视频
                    size[0] = DeviceUtils.getScreenWidth(context);
                    size[1] = (int) (ratio*DeviceUtils.getScreenWidth(context));
                }else{//竖屏视频
                    size[0] = (int) (0.5625f*DeviceUtils.getScreenWidth(context));
                    size[1] = DeviceUtils.getScreenWidth(context);
                }
                break;
            default:
                ratio = (float)videoWidth/videoHeight;
                if(videoWidth >= videoHeight){
                    // The window is swapped so that the fixed width is the larger side. A video at
                    // least as wide as that box fills its width, otherwise its height. For
                    // example, 1920x1080 video in a 1080x1920 window matches the box ratio exactly
                    // and comes out 1920x1080.
                    int fixWindowWidth = windowWidth;
                    int fixWindowHeight = windowHeight;
                    if(windowWidth <= windowHeight){//保证窗口永远大
                        fixWindowWidth = windowHeight;
                        fixWindowHeight = windowWidth;
                    }

                    if(ratio >= (float)fixWindowWidth/(float)fixWindowHeight){
                        size[0] = fixWindowWidth;
                        size[1] = size[0]*videoHeight/videoWidth;
                    }else{
                        size[1] = fixWindowHeight;
                        size[0] = size[1]*videoWidth/videoHeight;
                    }
                }else{//竖版
                    // Portrait video narrower than the window ratio fills the window height, with
                    // the width scaled by its aspect ratio. Otherwise it fills the window width.
                    if (ratio <= window_ratio){
                        size[1] = windowHeight;
                        size[0] = (int) (size[1]* ratio);
                    }else if(ratio >= 0){
                        size[0] = windowWidth;
                        size[1] = windowWidth * videoHeight / videoWidth;
                    }else{
                        size[1] = windowHeight;
                        size[0] = windowHeight * videoWidth / videoHeight;
                    }
                }
                break;
        }
        return size;
    }

    /**
     * 0、os 版本
     * 1、包名
     * 2、设备型号
     * 3、设备制造商
     * 4、App 的版本号
     * 5、cpu 主频
     * 6、cpu 内核数
     * 7、gpu 型号
     * 8、memory 容量
     * @param context
     * @return String[]
     */
    public static String[] getAppInfo(Context context) {
        // Entries follow the index order in the doc comment above. Indexes 4 and 7 hold fixed text
        // rather than queried values.
        String infos[] = new String[9];
        infos[0] = DeviceUtils.getReleaseVersion();
        AppUtils.init();
        PackageInfo packageInfo = AppUtils.getPackageInfo(context);
        infos[1] = packageInfo.packageName;
        infos[2] = DeviceUtils.getDeviceModel();
        infos[3] = DeviceUtils.getManufacturer();
        infos[4] = "app version";
        infos[5] = DeviceUtils.getMaxCpuFreq();
        infos[6] = DeviceUtils.getNumberOfCPUCores()+"";
        infos[7] = "";
        infos[8] = DeviceUtils.getTotalMemory()+"";
        Logger.e("Utils osVersion:" + infos[0] + " pkgName:" + infos[1] + " model:" + infos[2] + " manufacture:" + infos[3] + " appVersion:" +infos[4] + " cpuMHz:" + infos[5] + " cpuProcessor:" + infos[6] + " gpuModel:" + infos[7] +" memCapacity:" + infos[8]);
        return infos;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public synchronized static boolean isNetworkAvailable(Context context) {
        // Returns true if any network reported by getAllNetworkInfo is connected. A null context,
        // a missing service or any exception gives false. The lock is the Utils class.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                try {
                    NetworkInfo[] info = connectivity.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo anInfo : info) {
                            if (anInfo.isConnected()) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isOpenSensorGravity(Context context) {
        try {
            // True only when the system auto-rotate setting equals 1. A missing setting gives
            // false.
            int flag = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            return flag == 1;
        } catch (Settings.SettingNotFoundException e) {
        }
        return false;
    }

    public static String getPlayUrl(PlayUrlsBean playUrlsBean) {

        // Picks the first non-empty of L, then M. N is returned without a check, so the result may
        // still be empty.
        if (playUrlsBean == null) {
            return "";
        }
        if (StringUtils.isNotEmpty(playUrlsBean.getL())) {
            return playUrlsBean.getL();
        }
        if (StringUtils.isNotEmpty(playUrlsBean.getM())) {
            return playUrlsBean.getM();
        }
        return playUrlsBean.getN();
    }

    public static void fullscreenZoomInPortrait(View targetView) {
        // The keyframes 0.5, 1, 1 reach full scale halfway through the 300 ms and hold there. Both
        // axes run together from one AnimatorSet.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(targetView, "scaleY", 0.5f, 1f,1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, "scaleX", 0.5f, 1f,1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animator1).with(animator2);
        animSet.setDuration(300);
        animSet.start();
    }

}
