/*
 * Sends an ad click to a destination: the JSON in target_value is parsed into a TargetValue, and
 * target_type selects where its dataStr is sent, namely a topic page, a user page, an internal
 * URL, a video detail page or an external URL. Type 3 and unlisted types open nothing. Every
 * failure is caught and logged, so the caller never sees an exception.
 */
package com.yixia.ad;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yixia.ad.data.TargetValue;
import com.yixia.base.utils.StringUtils;
import com.yixia.router.DetailFragmentRouter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.UrlUtils;

import java.io.Serializable;

/**
 * 广告跳转分发工具类
 */
public class SDKTargetDistribute implements Serializable {

    /**
     * 点击跳转处理方法
     *
     * @param context      上下文
     * @param target_type  跳转类型 =1、话题，=2 用户, =4 内部跳转 =5 视频  =6外部跳转
     * @param target_value 跳转数据 类型为JSON对象
     */
    public static void redirect(Context context, int target_type, String target_value) {
        // The outer catch also covers router and URL-opening failures, which are logged and not
        // rethrown.
        try {
            Log.e("jdoe", "进入广告点击分发");

            // A null context skips all work silently.
            if (context != null) {
                Log.e("jdoe", "广告----------");
                TargetValue targetValue = null;
                if (StringUtils.isNotEmpty(target_value)) {
                    try {
                        // A parse failure is logged and leaves targetValue null, which ends the
                        // method at the guard below.
                        targetValue = new Gson().fromJson(target_value, new TypeToken<TargetValue>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("jdoe", "广告解析异常 " + target_value);
                    }
                }
                YxRouter yxRouter = new YxRouter();


                Log.e("jdoe", "广告类型  -->" + target_type + "   " + (targetValue == null ? null : targetValue.dataStr));

                // A missing or empty dataStr stops the method before any type is looked at, so no
                // destination opens without data.
                if (targetValue == null || !StringUtils.isNotEmpty(targetValue.dataStr)) {
                    return;
                }
                // Types not listed here, for example 7, fall through every branch and open
                // nothing.
                if (target_type == 1) {
                    yxRouter.createRouterService(context, TopicFragmentRouter.class).startTopicFragmentActiviy(targetValue.dataStr);
                    Log.e("jdoe", "广告 -----》进入话题");
                } else if (target_type == 2) {
                    yxRouter.createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(targetValue.dataStr);
                    Log.e("jdoe", "广告 -----》进入用户");
                } else if (target_type == 3) {
                    // 类型3不做跳转
                } else if (target_type == 4) {
                    UrlUtils.openInternalUrl(context, targetValue.dataStr);
                    Log.e("jdoe", "广告 -----》进入内部url");
                } else if (target_type == 5) {
                    yxRouter.createRouterService(context, DetailFragmentRouter.class).startDetailActivity(targetValue.dataStr);
                    Log.e("jdoe", "广告 -----》进入视频");
                } else if (target_type == 6) {
                    UrlUtils.openExternalUrl(context, targetValue.dataStr);
                    Log.e("jdoe", "广告 -----》进入外部");
                }

            }
        } catch (Exception e) {
            Log.e("jdoe", e.toString());
        }
    }


}
