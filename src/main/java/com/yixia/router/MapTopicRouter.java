/*
 * Route to search.MapFragment, with key names for position and title; getMapTopic itself declares
 * no parameters to pass under them.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface MapTopicRouter {
    String PARAMS_LAT = "lat";
    String PARAMS_LNG = "lng";
    String PARAMS_TITLE = "title";

    @Route(value = "search.MapFragment")
    RouterCall getMapTopic();
}
