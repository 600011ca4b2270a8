/*
 * Routes for the discovery screens. Both user methods open DiscoveryUserActivity;
 * gotoDiscoveryPhoneActivity differs only in sending an int under type.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface DiscoveryInfoFragmentRouter {

    @Route(value = "DiscoveryInfoFragmentRouter")
    RouterCall startInfoFragment();


    @Route(value = "DiscoveryUserActivity")
    RouterCall gotoDiscoveryUserActivity();

    @Route(value = "DiscoveryUserActivity")
    RouterCall gotoDiscoveryPhoneActivity(@Param(value = "type") int type);

}
