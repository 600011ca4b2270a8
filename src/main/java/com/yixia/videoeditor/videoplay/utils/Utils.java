/*
 * Static helpers for the video playback screens. They build the stream request URL from app and
 * device data, format play counts, lengths and times, toggle keep-screen-on, and compute player
 * view sizes in pixels. Each sizing method returns a new int[2] holding width then height, which
 * stays {0, 0} for modes it does not handle. The five-argument measureSize and
 * measureSizeTextureViewGroup share the same supportFlag cases and differ only in the small-window
 * case 13. The six-argument measureSize works from an explicit window size and a player state
 * instead. The rounded ratio fields are shared by all three methods as aspect thresholds.
 */
package com.yixia.videoeditor.videoplay.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;

import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import java.math.BigDecimal;
import java.util.UUID;

public class Utils implements DontObs {

    /**
     * The thresholds are rounded half-up to two decimals through BigDecimal, so they compare
     * exactly with ratios rounded the same way in case 13. For example, 16/9 (1.7778) is stored as
     * 1.78.
     */
    static float video_16_9 = new BigDecimal(16.0f / 9.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

    static float video_4_3 = new BigDecimal(4.0f / 2.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

    /**
     * This stays 1.00, so a square video's rounded ratio matches it with ==.
     */
    static float video_1_1 = new BigDecimal(1.0f / 1.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

    /**
     * 9/16 is 0.5625, which rounds to 0.56 here. The six-argument measureSize compares window
     * ratios against this rounded value and rounds it again to one decimal.
     */
    static float video_9_16 = new BigDecimal(9.0f / 16.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

    /**
     * 检测当前重力感应是否可用
     *
     * @param activity context
     * @return true 自动旋转; false 竖屏幕
     */

    public static boolean isOpenSensorGravity(Context activity) {
        // gravity defaults to 0, so a missing setting is only logged and reads as rotation off.
        // Only a stored value of 1 returns true.
        int gravity = 0;
        try {
            gravity = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (gravity == 1)
            return true;
        else
            return false;
    }

    /**
     * 获得视频播放的json串
     *
     * @param idForVideo id =视频ID
     * @param msgSrc     json串
     * @return String json
     */

    public static String getVideoPlayJson(String idForVideo, String msgSrc) {
        // Version, channel, token, UUID and IMEI are fetched fresh on every call.
        String vtcVersion = AppInfoUtils.getVersionName(VideoApplication.loadPackageInfo());
        String vtcChannel = VideoApplication.createDirectories().getUmengChannel();
        // A missing token becomes an empty string, so the query still carries an empty token=
        // field.
        String token = StringUtils.isNotEmpty(VideoApplication.getToken()) ? VideoApplication.getToken() : "";
        UUID uniqueId = new DeviceIdHelper(VideoApplication.loadPackageInfo()).getUuid();
        String imei = DeviceUtils.getIMEI(VideoApplication.loadPackageInfo());
        // Values are appended exactly as given, with no encoding. idForVideo appears twice, in the
        // path and as scid. msgSrc goes directly after the '?', so it has to be a query fragment
        // whose first parameter has no leading '&'.
        String urlJson = new StringBuilder().append("https://gslb.media.example/stream/").append(idForVideo).append(".mp4?").append(msgSrc).append("&pg=").append(AppConfig.pageName).append("&refer_pg=").append(
                AppConfig.referPageName).append("&vend=1&os=1&partner=1&platform=1&version=").append(vtcVersion).append("&channel=").append(vtcChannel).append("&token=").append(token).append("&unique_id=").append(
                uniqueId).append("&imei=").append(imei).append("&scid=").append(idForVideo).append("&video_model=").append(
                DeviceUtils.getDeviceModel()).toString();
        // 日志中隐藏token
        Logger2.debug(new StringBuilder().append("MediaView urlJson=").append(urlJson.replace("&token=" + token, "&token=***")).toString());
        return urlJson;
    }

    /**
     * The argument is compared in milliseconds: exactly 3,600,000 returns false, and only longer
     * durations return true.
     */
    public static boolean isMoreThanOneHour(int videoDuration) {
        return videoDuration > 1 * 60 * 60 * 1000;
    }

    /**
     * 返回播放次数与时长
     *
     * @param context
     * @param channel
     * @return 播放次数 + 时长
     */
    public static String getPlayCountAndVideoLength(Context context, POChannel channel) {
        String length;
        // A null context or channel yields an empty string instead of throwing.
        if (context == null || channel == null) {
            return "";
        }
        // With a positive count, the result is the formatted count plus its suffix string, then
        // two spaces and the length. With a zero or negative count, it is the length alone.
        if (channel.play_count > 0) {
            length = StringUtils.getNumberFormat(channel.play_count) + context.getString(R.string.single_video_count);
            // In render type 2, inside FragmentTabsActivity with the feed tab selected, the method
            // stops at the count and leaves the length out.
            if (POGlobal.getSingleRenderType() == 2 && context instanceof FragmentTabsActivity) {
                //新插入如果时长不需要显示
                boolean feedTabSelected = ((FragmentTabsActivity) context).isFeedTabSelected();
                if (feedTabSelected) {
                    return length;
                }
            }
            // A non-empty length_nice is preferred. Otherwise ext_length is multiplied by 1000 and
            // formatted by TimeUtils.formatDuration.
            length += "  " + (StringUtils.isEmpty(channel.length_nice) ? TimeUtils.formatDuration(channel.ext_length * 1000, false) : channel.length_nice);
        } else {
            length = StringUtils.isEmpty(channel.length_nice) ? TimeUtils.formatDuration(channel.ext_length * 1000, false) : channel.length_nice;
        }
        return length;
    }

    public static String getPlayCount(Context context, POChannel channel) {
        String view;
        view = "";
        if (context == null || channel == null) {
            return "";
        }
        // A zero or negative count leaves the result as the empty string.
        if (channel.play_count > 0) {
            view = StringUtils.getNumberFormat(channel.play_count) + context.getString(R.string.single_video_count);
        }
        return view;
    }


    /**
     * 根据满屏播放更新屏幕的是否常亮
     */
    public static void setScreenOnWhilePlaying(Context activity, boolean isScreenOn) {
        // Only an Activity has a content view to flag; any other context returns without changing
        // anything.
        if (activity == null || !(activity instanceof Activity)) {
            return;
        }
        // The keep-screen-on flag is set on the Activity's content root view, so it applies while
        // that view is shown, whichever child view plays the video.
        Logger2.debug(new StringBuilder().append("VideoPlayUtils screenOnWhilePlaying:").append(isScreenOn).toString());
        ((ViewGroup) ((Activity) activity).findViewById(android.R.id.content)).setKeepScreenOn(isScreenOn);
    }

    /**
     * 根据视频宽高以及屏幕宽高比例返回播放控件的宽高
     *
     * @param supportFlag  视频类型
     * @param currentWidth 当前视频的宽
     * @param currentHight 当前视频的高
     */

    public static int[] measureSize(Context context, int supportFlag, int currentWidth, int currentHight, int orientation) {
        // Display width and height come from DeviceUtils and are read on each call; every branch
        // below scales against them.
        int realWidth = DeviceUtils.getDisplayRealWidth(context);
        int realHeight = DeviceUtils.getDisplayRealHeight(context);
        int[] result = new int[2];
        // supportFlag selects the layout mode. Values other than 10 to 14 fall through to default
        // and return {0, 0}.
        switch (supportFlag) {
            case 10:
            case 12:
                // For modes 10 and 12, orientation 0 returns {0, 0} before any size is computed.
                if (orientation == 0) {
                    return result;
                }
                double modelWH = ((double) currentWidth) / currentHight;
                // minSize is the height of a 16:9 box across the full display width, e.g. 9 * 1080
                // / 16 = 607.
                int minSize = (9 * realWidth) / 16;
                if (currentWidth > currentHight) {

                    // The video ratio is compared against the display's height over width. On a
                    // 1080x2340 display, a 1920x1080 video has ratio 1.78, which is below 2.17, so
                    // it gets height 607 and width 1920 * 607 / 1080 = 1079.
                    if (modelWH > ((float) realHeight / realWidth)) {
                        result[0] = realWidth;
                        result[1] = realWidth * currentHight / currentWidth;
                    } else {
                        result[0] = currentWidth * minSize / currentHight;
                        result[1] = minSize;
                    }
                } else if (currentWidth < currentHight) {
                    // A portrait video keeps height minSize and scales its width by the ratio,
                    // e.g. 720x1280 gives 607 * 0.5625 = 341.
                    result[0] = (int) (minSize * modelWH);
                    result[1] = minSize;
                } else {
                    result[0] = minSize;
                    result[1] = minSize;
                }
                break;
            case 11:
                // This float ratio drives the 9:16 checks. Integer products such as realWidth *
                // currentHight / currentWidth truncate toward zero.
                float modelWH1 = ((float) currentWidth) / currentHight;
                // Orientation 1 fits landscape and square videos to the display width. Any other
                // orientation fits to the display height unless the video is wider than the
                // display.
                if (orientation == 1) {
                    if (currentWidth > currentHight) {
                        result[0] = realWidth;
                        result[1] = realWidth * currentHight / currentWidth;
                    } else if (currentWidth < currentHight) {
                        // A video narrower than 0.56 fills the display height instead. For
                        // example, a 720x1600 video (0.45) on a 2340-pixel-tall display gets width
                        // (int)(2340 * 0.45) = 1053.
                        if (modelWH1 < video_9_16) {
                            result[1] = realHeight;
                            result[0] = (int) (result[1] * modelWH1);
                        } else {
                            result[0] = realWidth;
                            result[1] = realWidth * currentHight / currentWidth;
                        }
                    } else {
                        result[0] = realWidth;
                        result[1] = realWidth;
                    }
                } else {

                    if (currentWidth > currentHight) {
                        // realWidth / realHeight is the display's own ratio here. A wider video
                        // fills the width with bars above and below; otherwise the height is
                        // filled and the width scales down.
                        if (modelWH1 > (float) realWidth / realHeight) {
                            result[0] = realWidth;
                            result[1] = realWidth * currentHight / currentWidth;
                        } else {
                            result[0] = currentWidth * realHeight / currentHight;
                            result[1] = realHeight;
                        }
                    } else if (currentWidth < currentHight) {
                        if (modelWH1 < video_9_16) {
                            result[1] = realHeight;
                            result[0] = (int) (result[1] * modelWH1);
                        } else {
                            // A portrait video at or above 9:16 fills the display height, with
                            // width realHeight * currentWidth / currentHight.
                            result[0] = realHeight * currentWidth / currentHight;
                            result[1] = realHeight;
                        }
                    } else {
                        result[0] = realHeight;
                        result[1] = realHeight;
                    }
                }
                break;
            case 13:
                // 小窗尺寸
                float scale_wh = 1.77f;
                try {
                    // new BigDecimal throws NumberFormatException for an infinite or NaN ratio,
                    // which is what currentHight of 0 produces through float division. The catch
                    // then keeps the 1.77 default.
                    BigDecimal result_wh = new BigDecimal((float) currentWidth / currentHight);
                    // Rounding to two decimals is what lets the == tests below match. For example,
                    // 1920x1080 gives 1.777..., which rounds to 1.78, equals video_16_9, and gets
                    // a fixed 160x90 dp box.
                    scale_wh = result_wh.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    Logger2.error("sundu", "--------> 计算小窗尺寸比例 异常   " + e.toString());
                }

                // A ratio wider than 16:9 keeps width at 160 dp and derives the height, so 2.35
                // gives a height of about 68 dp.
                if (scale_wh > video_16_9) {//大于16:9
                    result[0] = DensityUtils.dipToPx(2 * 80);
                    result[1] = (int) (result[0] / scale_wh);

                } else if (scale_wh == video_16_9) {//等于16:9
                    result[0] = DensityUtils.dipToPx(2 * 80);
                    result[1] = DensityUtils.dipToPx(2 * 45);

                } else if (video_4_3 < scale_wh && scale_wh < video_16_9) {//大于4:3小于16:9
                    result[1] = DensityUtils.dipToPx(2 * 45);
                    result[0] = (int) (result[1] * scale_wh);

                } else if (scale_wh == video_4_3) {//等于4:3
                    result[0] = DensityUtils.dipToPx(2 * 60);
                    result[1] = DensityUtils.dipToPx(2 * 45);

                } else if (video_1_1 < scale_wh && scale_wh < video_4_3) {//大于1:1小于4:3
                    result[0] = DensityUtils.dipToPx(2 * 80);
                    result[1] = (int) (result[0] / scale_wh);

                } else if (scale_wh == video_1_1) {//等于1:1
                    result[0] = DensityUtils.dipToPx(2 * 60);
                    result[1] = DensityUtils.dipToPx(2 * 60);

                } else if (video_9_16 < scale_wh && scale_wh < video_1_1) {//大于9:16小于1:1
                    result[1] = DensityUtils.dipToPx(2 * 80);
                    result[0] = (int) (result[1] * scale_wh);

                } else if (scale_wh == video_9_16) {//等于9:16
                    result[0] = DensityUtils.dipToPx(2 * 45);
                    result[1] = DensityUtils.dipToPx(2 * 80);

                } else if (scale_wh < video_9_16) {//小于9:16
                    result[1] = DensityUtils.dipToPx(2 * 80);
                    result[0] = (int) (result[1] * scale_wh);
                }
                break;
            case 14: {
                // realwidth (lower-case w) is a different variable from realWidth: it is the
                // screen width minus 15 dp on each side, and h is its 16:9 height. For example,
                // 1080 - 90 = 990 gives h = 556 when 30 dp is 90 px.
                int realwidth = DeviceUtils.getScreenWidth(context) - DensityUtils.dipToPx(15 * 2);
                int h = (int) ((float) realwidth * 9 / 16);
                if (currentWidth > currentHight) {
                    // This ratio test uses the full display size (realWidth / realHeight), while
                    // the sizes assigned below use the inset realwidth and h.
                    if ((float) currentWidth / currentHight > (float) realWidth / realHeight) {
                        //上下是黑边
                        result[0] = realwidth;
                        result[1] = realwidth * currentHight / currentWidth;
                    } else {
                        //左右是黑边
                        result[0] = currentWidth * h / currentHight;
                        result[1] = h;
                    }
                } else if (currentWidth < currentHight) {
                    // A portrait video takes height h with its width scaled, e.g. 720x1280 with h
                    // = 556 gives a width of 312.
                    result[0] = currentWidth * h / currentHight;
                    result[1] = h;
                } else {
                    result[0] = h;
                    result[1] = h;
                }
            }
            break;
            default:
                break;
        }
        Logger2.debug("VideoUtils size[0]=" + result[0] + " size[1]=" + result[1] + " orietation:" + orientation);
        return result;
    }

    /**
     * 根据视频宽高以及屏幕宽高比例返回播放控件的宽高,使用TextureViewViewGroup的接口尺寸，而不是TextureView
     *
     * @param supportFlag  视频类型
     * @param currentWidth 当前视频的宽
     * @param currentHight 当前视频的高
     * @return [0]，[1]为宽高
     */

    public static int[] measureSizeTextureViewGroup(Context context, int supportFlag, int currentWidth, int currentHight, int orietation) {
        // Cases 10, 11, 12 and 14 match the five-argument measureSize exactly; only case 13
        // differs.
        int realWidth = DeviceUtils.getDisplayRealWidth(context);
        int realHeight = DeviceUtils.getDisplayRealHeight(context);
        int[] result = new int[2];
        switch (supportFlag) {
            case 10:
            case 12:
                if (orietation == 0) {
                    return result;
                }
                double modelWH = ((double) currentWidth) / currentHight;
                int minSize = (9 * realWidth) / 16;
                if (currentWidth > currentHight) {
                    if (modelWH > ((float) realHeight / realWidth)) {
                        result[0] = realWidth;
                        result[1] = realWidth * currentHight / currentWidth;
                    } else {
                        result[0] = currentWidth * minSize / currentHight;
                        result[1] = minSize;
                    }
                } else if (currentWidth < currentHight) {
                    result[0] = (int) (minSize * modelWH);
                    result[1] = minSize;
                } else {
                    result[0] = minSize;
                    result[1] = minSize;
                }

                break;
            case 11:
                float modelWH1 = ((float) currentWidth) / currentHight;
                if (orietation == 1) {
                    if (currentWidth > currentHight) {
                        result[0] = realWidth;
                        result[1] = realWidth * currentHight / currentWidth;
                    } else if (currentWidth < currentHight) {
                        if (modelWH1 < video_9_16) {
                            result[1] = realHeight;
                            result[0] = (int) (result[1] * modelWH1);
                        } else {
                            result[0] = realWidth;
                            result[1] = realWidth * currentHight / currentWidth;
                        }
                    } else {
                        result[0] = realWidth;
                        result[1] = realWidth;
                    }
                } else {

                    if (currentWidth > currentHight) {
                        if (modelWH1 > (float) realWidth / realHeight) {
                            result[0] = realWidth;
                            result[1] = realWidth * currentHight / currentWidth;
                        } else {
                            result[0] = currentWidth * realHeight / currentHight;
                            result[1] = realHeight;
                        }
                    } else if (currentWidth < currentHight) {
                        if (modelWH1 < video_9_16) {
                            result[1] = realHeight;
                            result[0] = (int) (result[1] * modelWH1);
                        } else {
                            result[0] = realHeight * currentWidth / currentHight;
                            result[1] = realHeight;
                        }
                    } else {
                        result[0] = realHeight;
                        result[1] = realHeight;
                    }
                }
                break;
            case 13:
                // 小窗尺寸
                float scale_wh = 1.77f;
                try {
                    // The fallback is the same as in measureSize: an infinite or NaN ratio makes
                    // BigDecimal throw, and 1.77 is kept.
                    BigDecimal result_wh = new BigDecimal((float) currentWidth / currentHight);
                    scale_wh = result_wh.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    Logger2.error("sundu", "--------> 计算小窗尺寸比例 异常   " + e.toString());
                }

                // Unlike measureSize, every ratio at or above 16:9 gets the fixed 160x90 dp box,
                // so a 2.35 video is not shortened to keep its proportions.
                if (scale_wh >= video_16_9) {//大于等于16:9
                    result[0] = DensityUtils.dipToPx(2 * 80);
                    result[1] = DensityUtils.dipToPx(2 * 45);

                } else if (video_4_3 < scale_wh && scale_wh < video_16_9) {//大于4:3小于16:9
                    result[1] = DensityUtils.dipToPx(2 * 45);
                    result[0] = (int) (result[1] * scale_wh);

                } else if (scale_wh == video_4_3) {//等于4:3
                    result[0] = DensityUtils.dipToPx(2 * 60);
                    result[1] = DensityUtils.dipToPx(2 * 45);

                } else if (video_1_1 < scale_wh && scale_wh < video_4_3) {//大于1:1小于4:3
                    result[0] = DensityUtils.dipToPx(2 * 80);
                    result[1] = (int) (result[0] / scale_wh);

                } else if (scale_wh == video_1_1) {//等于1:1
                    result[0] = DensityUtils.dipToPx(2 * 60);
                    result[1] = DensityUtils.dipToPx(2 * 60);

                } else if (video_9_16 < scale_wh && scale_wh < video_1_1) {//大于9:16小于1:1
                    result[1] = DensityUtils.dipToPx(2 * 80);
                    result[0] = (int) (result[1] * scale_wh);

                } else if (scale_wh <= video_9_16) {//小于等于9:16
                    result[0] = DensityUtils.dipToPx(2 * 45);
                    result[1] = DensityUtils.dipToPx(2 * 80);

                }
                break;
            case 14: {
                int realwidth = DeviceUtils.getScreenWidth(context) - DensityUtils.dipToPx(15 * 2);
                int h = (int) ((float) realwidth * 9 / 16);
                if (currentWidth > currentHight) {
                    if ((float) currentWidth / currentHight > (float) realWidth / realHeight) {
                        //上下是黑边
                        result[0] = realwidth;
                        result[1] = realwidth * currentHight / currentWidth;
                    } else {
                        //左右是黑边
                        result[0] = currentWidth * h / currentHight;
                        result[1] = h;
                    }
                } else if (currentWidth < currentHight) {
                    result[0] = currentWidth * h / currentHight;
                    result[1] = h;
                } else {
                    result[0] = h;
                    result[1] = h;
                }
            }
            break;
            default:
                break;
        }
        Logger2.debug("VideoUtils size[0]=" + result[0] + " size[1]=" + result[1] + " orietation:" + orietation);
        return result;
    }

    /**
     * 返回app基本信息 0 手机OS版本 1 app包名
     * 2 手机机型 3 手机厂商 4 vtc版本名称 5
     * 当前CPU的频率 6
     * 支持的CPU核心数 7 空
     * 8 内存大小
     */
    public static String[] getAppInfo(Context context) {
        // The nine slots are addressed by index. Index 7 is always the empty string, and numeric
        // values are stored as decimal text.
        String[] appInfo = new String[9];
        appInfo[0] = DeviceUtils.getReleaseVersion();
        LocalStrings.init();
        appInfo[1] = LocalStrings.getPackageInfo(context).packageName;
        appInfo[2] = DeviceUtils.getDeviceModel();
        appInfo[3] = DeviceUtils.getManufacturer();
        // Index 1 is read through the context passed in, while the version name at index 4 is read
        // through ProxyApplication's context.
        appInfo[4] = AppInfoUtils.getVersionName(ProxyApplication.getContext());

        appInfo[5] = DeviceUtils.getMaxCpuFreq();
        appInfo[6] = "" + DeviceUtils.getNumberOfCPUCores();
        appInfo[7] = "";
        appInfo[8] = "" + DeviceUtils.getTotalMemory();
        return appInfo;
    }

    /** The list player's size for a video in a window (from the player library's copy). */
    public static int[] measureSize(Context context, int mPlayerState, int videoWidth, int videoHeight, int windowWidth, int windowHeight) {
        float window_ratio = ((float)windowWidth)/windowHeight;

        // The dump of all inputs is written only when the base Logger reports debug mode.
        if (com.yixia.base.utils.Logger.getIsDebug()) {
            android.util.Log.e("XXXX4", "measureSize width:" + videoWidth + " height:" + videoHeight + " wWidth:" + windowWidth + " wHeight:" + windowHeight + ";mPlayerState:" + mPlayerState);
        }

        int size[] = new int[2];
        // Zero video dimensions return {0, 0} before any integer division by them.
        if (videoWidth == 0 || videoHeight == 0) return size;

        // mPlayerState picks one of four sizing rules: states 1 and 2, state 3, state 4, and every
        // other value.
        switch (mPlayerState) {
            case 1:
            case 2:
                // The width is first clamped to the window's shorter side, so a landscape window
                // sizes by its height.
                windowWidth = windowWidth > windowHeight ? windowHeight : windowWidth;
                if (videoWidth > videoHeight) {//横版
                    size[0] = windowWidth;
                    size[1] = windowWidth * videoHeight / videoWidth;
                } else if (videoWidth < videoHeight) {//竖版
                    // A portrait video gets a fixed 4:5 box whatever its own ratio, e.g. a
                    // 1080-wide window gives 1080x1350.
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
                    // A window narrower than the rounded 9:16 (0.56) fits the video to the window
                    // height minus 45 dp.
                    if (window_ratio < video_9_16){
                        size[1] = windowHeight - DeviceUtils.dipToPX(context, 45);
                        size[0] = (int) (size[1]* video_ratio);
                    }else{
                        // Both ratios are rounded to one decimal, so 9:16 becomes 0.6. A 720x1280
                        // video (0.5625, rounded to 0.6) therefore fills the window height, while
                        // a 3:4 video (0.75, rounded to 0.8) fills the width.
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
                // This rule sizes from the screen width, not from the window arguments. Note that
                // ratio is height over width here but width over height in the default branch.
                float ratio = (float)videoHeight/videoWidth;
                if(videoWidth >= videoHeight){//横号视频
                    size[0] = DeviceUtils.getScreenWidth(context);
                    size[1] = (int) (ratio*DeviceUtils.getScreenWidth(context));
                }else{//竖屏视频
                    // A portrait video gets a 9:16 box whose height equals the screen width, e.g.
                    // a 1080-wide screen gives 607x1080.
                    size[0] = (int) (0.5625f*DeviceUtils.getScreenWidth(context));
                    size[1] = DeviceUtils.getScreenWidth(context);
                }
                break;
            default:
                ratio = (float)videoWidth/videoHeight;
                if(videoWidth >= videoHeight){
                    int fixWindowWidth = windowWidth;
                    int fixWindowHeight = windowHeight;
                    // The window dimensions are swapped into landscape form so that landscape
                    // videos always compare against the wider side, e.g. 1080x2340 becomes
                    // 2340x1080 (ratio 2.17).
                    if(windowWidth <= windowHeight){//保证窗口永远大
                        fixWindowWidth = windowHeight;
                        fixWindowHeight = windowWidth;
                    }

                    // A video whose ratio is at least the window's fills the width; otherwise it
                    // fills the height. For example, 1920x1080 (1.78) gets height 1080 and width
                    // 1080 * 1920 / 1080 = 1920.
                    if(ratio >= (float)fixWindowWidth/(float)fixWindowHeight){
                        size[0] = fixWindowWidth;
                        size[1] = size[0]*videoHeight/videoWidth;
                    }else{
                        size[1] = fixWindowHeight;
                        size[0] = size[1]*videoWidth/videoHeight;
                    }
                }else{//竖版
                    // Portrait videos use the unswapped window ratio: a video narrower than the
                    // window fills the window height, and a wider one fills the width.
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

    /** A length in milliseconds as mm:ss or hh:mm:ss (from the player library's copy). */
    public static String getTimeLengthString(long time){
        String timeStr = "00:00";

        // Milliseconds are truncated to whole seconds, so any input below 1000, including zero and
        // negatives, returns 00:00.
        time = time / 1000;
        if (time > 0) {
            StringBuffer sb = new StringBuffer();
            // For example, 125000 ms is 125 s, which is 2 minutes and 5 seconds and prints as
            // 02:05.
            long mTemp = time / 60;
            long sTemp = time % 60;
            // Past 60 minutes an hour field is added. For example, 3725 s is 62 minutes and prints
            // as 01:02:05. Hours of 10 or more print without padding.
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
}
