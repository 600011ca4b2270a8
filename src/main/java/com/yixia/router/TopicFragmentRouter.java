/*
 * Single route opening the topic activity, with the stid argument passed under the "stid" key.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface TopicFragmentRouter{

    @Route(value = "TopicActivity")
    RouterCall startTopicFragmentActiviy(@Param(value = "stid") String stid);

}
