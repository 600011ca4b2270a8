package com.yixia.router;

import com.yixia.annotation.router.g;
import com.yixia.annotation.router.h;
import com.yixia.router.call.RouterCall;

/**
 * Opens the topic screen, passing the id under the key stid.
 */
public interface TopicFragmentRouter{

    @h(a = "TopicActivity")
    RouterCall startTopicFragmentActiviy(@g(a = "stid") String stid);

}
