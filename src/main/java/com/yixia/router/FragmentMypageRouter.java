/*
 * Routes to the user page screens: MyPageActivity for the user given as suid, and two
 * parameterless fragment routes.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

/**
 * 个人中心
 */

public interface FragmentMypageRouter {

    @Route(value = "MyPageActivity")
    RouterCall startMyPageActiviy(@Param(value = "suid") String suid);

    @Route(value = "FragmentOtherPage")
    RouterCall startMypage();

    /**
     * 跳转本人个人页
     */
    @Route(value = "FragmentMyPage")
    RouterCall startMyFragment();
}
