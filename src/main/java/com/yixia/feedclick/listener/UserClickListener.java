package com.yixia.feedclick.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.card.CardBridge;
import com.yixia.deliver.model.constant.DeliverSource;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;

/** A tap on a feed's author opens the author's page. */
public class UserClickListener implements View.OnClickListener {

    private Context context;
    private String suid;
    private CardBridge cardBridge;

    public void bind(Context context, BaseFragment fragment, String suid, CardBridge cardBridge) {
        this.context = context;
        this.suid = suid;
        this.cardBridge = cardBridge;
    }

    @Override
    public void onClick(View v) {
        if (context == null || StringUtils.isEmpty(suid)) {
            return;
        }
        if (cardBridge != null) {
            cardBridge.onDeliver(DeliverSource.USER);
        }
        new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(suid);
    }
}
