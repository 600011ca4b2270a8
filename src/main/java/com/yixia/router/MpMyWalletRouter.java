/*
 * Parameterless route to FragmentRedEnvelopeActivity.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface MpMyWalletRouter {

    @Route(value = "FragmentRedEnvelopeActivity")
    RouterCall startMyWallet();

}
