package com.yixia.videoeditor.home.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.PageCallback;
import com.yixia.bridge.model.PageBo;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;

/** A tap on a feed's author name: the recommended topic's page for a topic feed, else the author's page. */
public class NameClickListener implements View.OnClickListener {

    private Context context;
    private String suid;
    private boolean recommendTopic;
    private String stid;

    public void bind(Context context, PageCallback callback, String suid, PageBo bo, boolean recommendTopic,
                     String stid) {
        this.context = context;
        this.suid = suid;
        this.recommendTopic = recommendTopic;
        this.stid = stid;
    }

    @Override
    public void onClick(View v) {
        if (context == null) {
            return;
        }
        try {
            YxRouter router = new YxRouter();
            if (recommendTopic) {
                router.createRouterService(context, TopicFragmentRouter.class).startTopicFragmentActiviy(stid).go();
            } else {
                router.createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(suid).go();
            }
        } catch (Throwable e) {
            // no page for the route
        }
    }
}
