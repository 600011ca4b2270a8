package com.yixia.router;

import com.yixia.annotation.router.g;
import com.yixia.annotation.router.h;
import com.yixia.router.call.RouterCall;

public interface WebRouterApi {

    @h(a = "MpWebViewActivity")
    RouterCall goWebView(@g(a = "loadUrl") String url);

    /**
     * Same route as the one-argument form, adding a fragment class name as an extra.
     */
    @h(a = "MpWebViewActivity")
    RouterCall goWebView(@g(a = "fragmentClsName") String fragmentClsName,
                         @g(a = "loadUrl") String url);
}
