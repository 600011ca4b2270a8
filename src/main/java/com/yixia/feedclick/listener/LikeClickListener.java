package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.card.CardBridge;
import com.yixia.deliver.model.constant.DeliverSource;
import com.yixia.feedclick.api.FeedClickApi;
import com.yixia.feedclick.callback.LikeCallback;
import com.yixia.feedclick.callback.UnlikeCallback;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.UserManager;

/**
 * The heart of a feed: a signed-in user's tap likes it, or unlikes a liked one; the server's answer
 * goes to the callbacks.
 */
public class LikeClickListener implements View.OnClickListener {

    private Context context;
    private FeedBean feed;
    private LikeCallback likeCallback;
    private UnlikeCallback unlikeCallback;
    private CardBridge cardBridge;

    public void bind(Context context, BaseFragment fragment, FeedBean feed, LikeCallback likeCallback,
                     UnlikeCallback unlikeCallback, CardBridge cardBridge) {
        this.context = context;
        this.feed = feed;
        this.likeCallback = likeCallback;
        this.unlikeCallback = unlikeCallback;
        this.cardBridge = cardBridge;
    }

    @Override
    public void onClick(View v) {
        if (feed == null || !LoginGuard.checkLogin(context)) {
            return;
        }
        if (cardBridge != null) {
            cardBridge.onDeliver(DeliverSource.LIKE);
        }
        FeedClickApi api = ApiClientFactory.getClient().create(FeedClickApi.class);
        String token = UserManager.getInstance().getUser().token;
        if (feed.getLiked() == 1) {
            api.unlike(feed.getSmid(), token).enqueue(new ResultCallback<Object>() {
                @Override
                public void onComplete(Object result) {
                    if (unlikeCallback != null) unlikeCallback.onSuccess();
                }

                @Override
                public void onFailed(Throwable t) {
                    if (unlikeCallback != null) unlikeCallback.onFailure();
                }
            });
        } else {
            api.like(feed.getSmid(), token).enqueue(new ResultCallback<Object>() {
                @Override
                public void onComplete(Object result) {
                    if (likeCallback != null) likeCallback.onSuccess();
                }

                @Override
                public void onFailed(Throwable t) {
                    if (likeCallback != null) likeCallback.onFailure();
                }
            });
        }
    }
}
