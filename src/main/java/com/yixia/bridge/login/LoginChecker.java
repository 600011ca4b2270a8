package com.yixia.bridge.login;

import android.content.Context;

/**
 * Stands before what only a signed-in user may do.
 */
public interface LoginChecker {

    /** True when a user is signed in; otherwise the sign-in page opens and the answer is false. */
    boolean checkLogin(Context context);
}
