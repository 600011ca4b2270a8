package com.yixia.router;

import com.yixia.annotation.router.a_2;
import com.yixia.annotation.router.h;
import com.yixia.router.call.RouterCall;

public interface UserSearchFragmentRuter {

    /**
     * Route names here carry a user. prefix, unlike the other routers.
     */
    @a_2(a = false)
    @h(a = "user.UserSearchActivity")
    RouterCall startActivity();

    @h(a = "user.UserSearchFragment")
    RouterCall getUserFragment();
}
