package com.yixia.bridge.account;

import android.content.Intent;

import com.yixia.annotation.router.IntentFlags;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

/**
 * The account screens the login screens open through the router.
 */
public interface AccountRouterApi {

    /** The phone binding after a sign-in; type 3: after a sign-in with another service. */
    @Route(value = "BindPhoneActivity")
    RouterCall openBindPhone(@Param(value = "type") int type, @Param(value = "isFirstLogin") boolean isFirstLogin);

    /** Password recovery, the phone filled in when one is known. */
    @Route(value = "FindPwdActivity")
    RouterCall openFindPassword(@Param(value = "phone") String phone);

    /**
     * Brings the login screen back to the front; with signedIn it closes itself (its onNewIntent
     * reads killSelf), else it stays for another try.
     */
    @IntentFlags(value = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @Route(value = "loginPage")
    RouterCall finishLogin(@Param(value = "killSelf") boolean signedIn);

    /** The profile of a sign-in through another app was saved: the login screen comes back and closes. */
    @IntentFlags(value = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
    @Route(value = "loginPage")
    RouterCall onProfileUpdated(@Param(value = "killSelf") boolean saved);
}
