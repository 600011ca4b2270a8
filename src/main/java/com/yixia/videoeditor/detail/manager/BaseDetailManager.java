package com.yixia.videoeditor.detail.manager;

import com.yixia.videoeditor.commom.UserManager;

/**
 * What the detail pages need before they act for a user: a signed-in session. The login's last
 * step keeps the signed-out state only once this holds.
 */
public class BaseDetailManager {

    public boolean check() {
        return UserManager.getInstance().isLoggedIn();
    }
}
