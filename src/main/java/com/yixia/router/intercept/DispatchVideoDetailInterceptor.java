/*
 * Redirects a FeedBean-based video call to small-video screens, so the call's own target is never
 * launched. isIntercept reads the call's bundle and claims the call for item type 0 or 2, for a
 * missing "feedBean", or when the upload is square or narrower than it is tall. doIntercept then
 * opens either the single-item or the paged small-video route, chosen by the "noscroll" flag. If
 * there is no FeedBean, it falls back to "smid".
 */
package com.yixia.router.intercept;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;

import java.io.Serializable;

/**
 * @Description: 小视频宽高比大于1的分流到大视频播放器，反之到小视频播放器
 * 注意：该拦截器适用于跳转传递FeedBean的统一跳转
 */

public class DispatchVideoDetailInterceptor implements IRouterInterceptor {
    /**
     * Width/height threshold: a ratio below 1.0, or an exactly square size, counts as a small
     * video.
     */
    public static final float DISPATCH_RADIO = 1.0f;

    @Override
    public boolean isIntercept(Context context, RouterCall routerCall) {

        // Any exception ends in the catch and yields false, so the call goes on to its own target.
        // Examples are an empty or null meta_data list, or a non-FeedBean value cast under
        // "feedBean".
        try {
            if (null != routerCall) {
                Bundle bundle = routerCall.getBundleData();
                if (null != bundle) {
                    Serializable serializable = bundle.getSerializable("feedBean");
                    if (null != serializable&& serializable instanceof  FeedBean) {
                        // Item types 0 and 2 are claimed without looking at the video size.
                        if (((FeedBean)serializable).getItemType() == 0 || ((FeedBean)serializable).getItemType() == 2) {
                            return true;
                        }

                    }
                    // Reads the same key again. A null here claims the call, leaving doIntercept
                    // to fall back to "smid".
                    Serializable feedBean = bundle.getSerializable("feedBean");
                    if (feedBean == null){
                        return true;
                    }
                    MetaDataBean metaDataBean = ((FeedBean)feedBean).getMeta_data().get(0);
                    int width = metaDataBean.getUpload().getWidth();
                    int height = metaDataBean.getUpload().getHeight();
                    //使用小视频播放
                    if (width == height) {
                        return true;
                    } else if ((float) width / height < DISPATCH_RADIO) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    @Override
    public void doIntercept(Context context, RouterCall routerCall) {
        if (null != routerCall) {
            Bundle bundle = routerCall.getBundleData();
            if (null != bundle) {
                Serializable serializable = bundle.getSerializable("feedBean");
                // Absent flags read as false, so by default the paged detail route is used, with
                // no reward.
                boolean reward = bundle.getBoolean("reward", false);
                boolean noscroll = bundle.getBoolean("noscroll", false);
                boolean isNextPlay = bundle.getBoolean("isNextPlay", false);
                if (null != serializable) {
                    YxRouter yxRouter = new YxRouter();
                    // Only the single-item route receives isNextPlay, and the paged route drops
                    // it.
                    if (noscroll) {
                        //使用小视频播放无上下翻页
                        yxRouter.createRouterService(context, SmallVideoFragmentRouter.class)
                                .gotoSmallVideoAloneActivityForReward((FeedBean) serializable, reward, isNextPlay);
                    } else {
                        yxRouter.createRouterService(context, SmallVideoFragmentRouter.class)
                                .gotoSmallVideoDetailActivityForReward((FeedBean) serializable, reward);
                    }
                } else {
                    // Without a FeedBean, an empty or missing smid leaves the call claimed but
                    // opens nothing.
                    String smid = bundle.getString("smid", "");
                    if (!TextUtils.isEmpty(smid)) {
                        new YxRouter().createRouterService(context, SmallVideoFragmentRouter.class)
                                .gotoDisSmallVideoAloneActivity(smid);
                    }
                }
            }
        }
    }
}
