package com.yixia.router;

import com.yixia.annotation.router.a_2;
import com.yixia.annotation.router.g;
import com.yixia.annotation.router.h;
import com.yixia.router.call.RouterCall;

public interface UserRouter {

    /**
     * Same route as startBindWeibo, but carries isFromShareLogin.
     */
    @h(a = "BindWeiboActivity")
    RouterCall startLoginWeibo(@g(a = "isFromShareLogin") boolean isFromShareLogin);

    /**
     * Same target as startLoginWeibo, differing only by this a_2 flag and the missing extra.
     */
    @a_2(a = false)
    @h(a = "BindWeiboActivity")
    RouterCall startBindWeibo();
}
