/*
 * Handles ads supplied by an SDK. A lazily created singleton holds a shared View that every idea
 * report uses, plus an ad tag. Static methods do the rest: they send an ad's click target to the
 * matching screen, forward click, impression and video events to the SDK, build two fixed ad-slot
 * setups, and pick a corner badge for an idea. openIdeaTarget hands its target to openTarget,
 * which parses the JSON target value once and then switches on the numeric target type. Each
 * report method drops any exception it catches, so a failed report never reaches the caller.
 */
package com.yixia.videoeditor.ui.home.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.ad.SdkAdSwitch;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;
import com.yixia.sdk.view.NativeAd;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.message.ui.CategoryActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POAdForSDK;
import com.yixia.videoeditor.po.POIdea;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.FindCategoryActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.MasterRankingActivity;
import com.yixia.videoeditor.ui.find.TopicCollectionActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.reward.RewardforSystemAvtivity;
import com.yixia.videoeditor.ui.yizhibo.DirectSeedingActivity;

import java.util.ArrayList;

public class SdkADUtil {

    private static SdkADUtil instance;

    /**
     * Creates the instance on the first call. The outer null check skips the lock once the
     * instance exists. The inner check stops two threads that both saw null from each building
     * one.
     */
    public static SdkADUtil getInstance() {
        if (instance == null) {
            synchronized (SdkADUtil.class) {
                if (instance == null) {
                    instance = new SdkADUtil();
                }
            }
        }
        return instance;
    }

    private boolean permitted;

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    private boolean debugEnabled;

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }


    /**
     * 需要已授权且已开启
     */
    public boolean isAdAllowed() {
        // Both conditions must be true: the "hasPermissions" flag in the "ADSET" preference group
        // and the SDK ad switch. Because && short-circuits, the switch is not queried when the
        // preference is false.
        return PreferenceUtils.getBoolean(ProxyApplication
                .getContext(), "ADSET", "hasPermissions") &&
                SdkAdSwitch.getInstance().isEnabled();
    }

    /**
     * 返回true关闭广告
     */
    public boolean isAdBlocked() {
        // Always returns false, so callers that check this never block ads.
        return false;
    }

    //读取调试广告信息开关
    public boolean isDebugAdInfo() {
        // Reads the "debug_ad_info" flag from the "setting" preference group.
        return PreferenceUtils.getBoolean(ProxyApplication
                .getContext(), "setting", "debug_ad_info");
    }

    public static void openIdeaTarget(Context context, XIdeaEntity ideaEntity) {
        // A null idea does nothing; otherwise its target type and raw target string go to
        // openTarget.
        if (ideaEntity != null) {
            openTarget(context, ideaEntity.getTargetType(), ideaEntity
                    .getTargetValue());
        }
    }

    public static void openTarget(Context context, int targetType, String
            targetValue) {
        // A null context returns before any parsing or navigation.
        if (context == null) {
            return;
        }
        // value stays null when targetValue is empty or its JSON fails to parse. The types that
        // need dataStr then do nothing. Types 11 and 12 still open their screens, and type 7 falls
        // back to the reward list screen.
        TargetValue value = null;
        if (StringUtils.isNotEmpty(targetValue)) {
            try {
                // For example, targetValue {"dataStr":"42"} with type 3 produces dataStr "42",
                // which becomes category id 42 below.
                value = new Gson().fromJson(targetValue, new
                        TypeToken<TargetValue>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (targetType) {
            case 6:
                if (TargetValue.isNotEmpty(value) && (value.dataStr.startsWith
                        ("http://") || value.dataStr.startsWith("https://"))) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(ActionRouter.buildUrl(value.dataStr))));
                }
                break;
            case 4:
                if (TargetValue.isNotEmpty(value)) {
                    Intent intent = new Intent(context,
                            InternalBrowserActivity.class);
                    // needRefresh is always true for type 4.
                    intent.putExtra("url", value.dataStr);
                    intent.putExtra("needRefresh", true);
                    context.startActivity(intent);
                }
                break;
            case 5:
                if (TargetValue.isNotEmpty(value)) {
                    VideoDetailActivity1.launchWithScid(context, value.dataStr);
                }
                break;
            case 2:
                if (TargetValue.isNotEmpty(value)) {
                    Intent intent = new Intent(context, MyPage.class);
                    intent.putExtra("suid", value.dataStr);
                    context.startActivity(intent);
                }
                break;
            case 1:
                if (TargetValue.isNotEmpty(value)) {
                    Intent intentTopic = new Intent(context,
                            TopicActivity3.class);
                    intentTopic.putExtra("stpId", value.dataStr);
                    context.startActivity(intentTopic);
                }
                break;
            case 13:
                if (TargetValue.isNotEmpty(value)) {
                    Intent intentZhuanti = new Intent(context,
                            TopicCollectionActivity.class);
                    intentZhuanti.putExtra("stpId", value.dataStr);
                    context.startActivity(intentZhuanti);
                }
                break;
            case 3:
                if (TargetValue.isNotEmpty(value)) {
                    Intent intentCategory = new Intent(context, CategoryActivity
                            .class);
                    try {
                        // If dataStr is not a number, e.g. "abc", parseInt throws. The trace is
                        // printed and the category screen still starts, but without the category
                        // id extra.
                        intentCategory.putExtra(FindCategoryActivity
                                .categoryIdExtra, Integer.parseInt(value
                                .dataStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intentCategory);
                }
                break;
            case 8:
                if (TargetValue.isNotEmpty(value)) {
                    Intent hintIntent;
                    hintIntent = new Intent(context, FragmentTabsActivity
                            .class);
                    // Type 8 passes dataStr as the intent's data URI with ACTION_VIEW, so
                    // FragmentTabsActivity receives the link itself rather than an extra.
                    hintIntent.setData(Uri.parse(value.dataStr));
                    hintIntent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(hintIntent);
                }
                break;
            case 11:
                // Types 11 and 12 need no target value and open their screens even when parsing
                // failed.
                Intent intentRanklist = new Intent(context,
                        MasterRankingActivity.class);
                context.startActivity(intentRanklist);
                break;
            case 12:
                Intent intentZhibo = new Intent(context,
                        DirectSeedingActivity.class);
                context.startActivity(intentZhibo);
                break;

            case 7:
                //打赏鼓励
                if (TargetValue.isNotEmpty(value)) {
                    Intent intentz = new Intent(context, RewardDetailAvtivity2
                            .class);
                    intentz.putExtra("rewardID", value.dataStr);
                    context.startActivity(intentz);
                } else {
                    Intent intent = new Intent(context,
                            RewardforSystemAvtivity.class);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 上报点击数据
     */
    public static void reportAdClick(NativeAd nativeAd, XResponseEntity
            .XIdeaEntity data) {
        // Reporting needs both the ad view and the data. Exceptions from the SDK are swallowed.
        if (nativeAd != null && data != null) {
            try {
                nativeAd.reportClickData(data);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Goes through POIdea to reach the SDK entity. Any null along the way skips the report.
     */
    public static void reportClick(POIdea idea) {
        try {
            if (idea != null) {
                XIdeaEntity ideaEntity = idea.getIdea();
                if (ideaEntity != null) {
                    // getInstance creates the singleton if it does not yet exist, so reportView is
                    // always non-null here.
                    ideaEntity.reportClick(getInstance().reportView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void reportAdImpression(NativeAd nativeAd, XResponseEntity
            .XIdeaEntity data) {
        if (nativeAd != null && data != null) {
            try {
                // Same guard and swallowing as reportAdClick, for impressions.
                nativeAd.reportImpData(data);
            } catch (Exception e) {
            }
        }
    }

    public static void reportExposure(POIdea idea) {
        try {
            if (idea != null) {
                XIdeaEntity ideaEntity = idea.getIdea();
                if (ideaEntity != null) {
                    // Exposure, video start and video complete follow the same pattern as
                    // reportClick, each calling its own SDK method with the shared reportView.
                    ideaEntity.reportExposure(getInstance().reportView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void reportVideoStart(POIdea idea) {
        try {
            if (idea != null) {
                XIdeaEntity ideaEntity = idea.getIdea();
                if (ideaEntity != null) {
                    ideaEntity.reportVideoStart(getInstance().reportView);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void reportVideoComplete(POIdea idea) {
        try {
            if (idea != null) {
                XIdeaEntity ideaEntity = idea.getIdea();
                if (ideaEntity != null) {
                    ideaEntity.reportVideoComplete(getInstance().reportView);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson fills dataStr from the JSON field with the same name; any other fields in the target
     * JSON are ignored.
     */
    public static class TargetValue {
        public String dataStr;

        static boolean isNotEmpty(TargetValue value) {
            // Treats a null holder and a null or empty dataStr alike as absent.
            return (value != null && StringUtils.isNotEmpty(value.dataStr));
        }
    }

    private static POAdForSDK doubleExtendAd;

    /**
     * Built once and cached in a static field, so every call returns the same object and changes
     * made by callers persist. It holds one banner slot and two entries in extend.doubleExtend;
     * extend.singleExtend is left unset.
     */
    public static POAdForSDK buildDoubleExtendAd() {
        if (doubleExtendAd == null) {
            doubleExtendAd = new POAdForSDK();
            POAdForSDK.POADList list = new POAdForSDK.POADList();
            doubleExtendAd.setAndroid(list);
            list.banner = new ArrayList<>();
            list.extend = new POAdForSDK.POADExtend();
            list.extend.doubleExtend = new ArrayList<>();

            POAdForSDK.POAD bannerAd = new POAdForSDK.POAD(3, 122);
            POAdForSDK.POAD firstExtendAd = new POAdForSDK.POAD(5, 123);
            POAdForSDK.POAD secondExtendAd = new POAdForSDK.POAD(10, 124);

            list.banner.add(bannerAd);
            list.extend.doubleExtend.add(firstExtendAd);
            list.extend.doubleExtend.add(secondExtendAd);
        }
        return doubleExtendAd;
    }

    private static POAdForSDK singleExtendAd;

    /**
     * Built once and cached like buildDoubleExtendAd, but with its own slot values. The two extend
     * entries go into extend.singleExtend, and extend.doubleExtend is left unset.
     */
    public static POAdForSDK buildSingleExtendAd() {
        if (singleExtendAd == null) {
            singleExtendAd = new POAdForSDK();
            POAdForSDK.POADList list = new POAdForSDK.POADList();
            singleExtendAd.setAndroid(list);
            list.banner = new ArrayList<>();
            list.extend = new POAdForSDK.POADExtend();
            list.extend.singleExtend = new ArrayList<>();

            POAdForSDK.POAD bannerAd = new POAdForSDK.POAD(2, 205);
            POAdForSDK.POAD firstExtendAd = new POAdForSDK.POAD(4, 206);
            POAdForSDK.POAD secondExtendAd = new POAdForSDK.POAD(8, 207);

            list.banner.add(bannerAd);
            list.extend.singleExtend.add(firstExtendAd);
            list.extend.singleExtend.add(secondExtendAd);
        }
        return singleExtendAd;
    }

    public static void setCornerIcon(ImageView imageView, XIdeaEntity data) {
        if (imageView != null && data != null) {
            // Only target types 1, 13 and 7 get a badge. Type 0 and every other type clear the
            // image, which removes any badge the view showed before.
            switch (data.getTargetType()) {
                case 0:
                    imageView.setImageDrawable(null);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable
                            .common_lable_topic);
                    break;
                case 13:
                    imageView.setImageResource(R.drawable
                            .corner_icon_collection);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable
                            .corner_icon_reward);
                    break;
                default:
                    imageView.setImageDrawable(null);
                    break;
            }
        }
    }


    /**
     * One View is created with the singleton and shared by every idea report call.
     */
    private View reportView = new View(VideoApplication.loadPackageInfo());
    private SdkADUtil() {

    }

    /**
     * Set and read only through the accessors below; nothing here depends on it.
     */
    private String adTag;

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }
}
