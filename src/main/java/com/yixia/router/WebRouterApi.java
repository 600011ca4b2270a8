/*
 * Both overloads target the same web-view route, with the page URL under "loadUrl". The second
 * also passes a fragment class name under "fragmentClsName".
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface WebRouterApi {

    @Route(value = "MpWebViewActivity")
    RouterCall goWebView(@Param(value = "loadUrl") String url);

    @Route(value = "MpWebViewActivity")
    RouterCall goWebView(@Param(value = "fragmentClsName") String fragmentClsName,
                         @Param(value = "loadUrl") String url);
}
