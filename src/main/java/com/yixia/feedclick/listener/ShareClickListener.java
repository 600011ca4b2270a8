package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.card.CardBridge;
import com.yixia.deliver.model.constant.DeliverSource;
import com.yixia.feedclick.share.ShareHelper;

/**
 * The share icon of a feed: the tap is reported. No share sheet for this layer's feeds is in the
 * tree, so nothing opens and the callback is not told of a share.
 */
public class ShareClickListener implements View.OnClickListener {

    private CardBridge cardBridge;

    public void bind(Context context, FeedBean feed, ShareHelper.ShareCallback callback, BaseFragment fragment,
                     int position, CardBridge cardBridge) {
        this.cardBridge = cardBridge;
    }

    @Override
    public void onClick(View v) {
        if (cardBridge != null) {
            cardBridge.onDeliver(DeliverSource.SHARE);
        }
    }
}
