/*
 * Size-based dispatch for calls identified by "smid". isIntercept claims the call when a non-empty
 * smid comes with "width" and "height" extras that are square or narrower than tall. doIntercept
 * then reopens the call on the paged small-video detail route and prefers a FeedBean in the bundle
 * over the smid.
 */
package com.yixia.router.intercept;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.router.Interceptor.IRouterInterceptor;
import com.yixia.router.SmallVideoFragmentRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;

import java.io.Serializable;

/**
 * @Description: 小视频宽高比大于1的分流到大视频播放器，反之到小视频播放器
 * 注意：该拦截器只用于smid跳转，若传递完整feedBean，请用 #DispatchVideoDetailInterceptor
 */

public class DispatchVideoDetailInterceptorWithSize implements IRouterInterceptor {
    public static final float DISPATCH_RADIO = 1.0f;

    @Override
    public boolean isIntercept(Context context, RouterCall routerCall) {

        if (null != routerCall) {
            Bundle bundle = routerCall.getBundleData();
            if (null != bundle) {
                String smid =bundle.getString("smid", "");
                if (!TextUtils.isEmpty(smid)){
                    // Missing sizes read as 0, so an absent pair counts as square and is claimed.
                    // Example: 540x960 gives 0.5625 < 1 and is claimed; 960x540 gives 1.78 and is
                    // not. A positive width over height 0 gives Infinity and is not claimed.
                    int width = bundle.getInt("width");
                    int height = bundle.getInt("height");
                    //使用小视频播放
                    if (width == height) {
                        return true;
                    } else if ((float) width / height < DISPATCH_RADIO) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public void doIntercept(Context context, RouterCall routerCall) {
        if (null != routerCall) {
            Bundle bundle = routerCall.getBundleData();
            if (null != bundle) {
                // A FeedBean takes priority even though isIntercept checked only the smid, and the
                // cast assumes the stored value is a FeedBean.
                Serializable serializable = bundle.getSerializable("feedBean");
                if (null != serializable) {
                    YxRouter yxRouter = new YxRouter();
                    yxRouter.createRouterService(context, SmallVideoFragmentRouter.class)
                            .gotoDisSmallVideoDetailActivity((FeedBean) serializable);
                } else {
                    String smid = bundle.getString("smid", "");
                    if (!TextUtils.isEmpty(smid)) {
                        new YxRouter().createRouterService(context, SmallVideoFragmentRouter.class)
                                .gotoDisSmallVideoDetailActivity(smid);
                    }
                }
            }
        }
    }
}
