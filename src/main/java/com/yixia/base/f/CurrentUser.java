package com.yixia.base.f;

import com.yixia.bean.user.POUser;
import com.yixia.videoeditor.commom.UserManager;

import app.store.KidModeStore;

/**
 * The signed-in user as the com.yixia.base generation reads it: the running account's suid, and
 * teenager 1 while teenager mode is on (KidModeStore keeps its password), else 0.
 */
public class CurrentUser {
    private static final CurrentUser INSTANCE = new CurrentUser();

    public static CurrentUser getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public POUser getUser() {
        if (!isLoggedIn()) {
            return null;
        }
        POUser user = new POUser();
        user.setSuid(UserManager.getInstance().getUserId());
        user.setTeenager(new KidModeStore().hasPassword() ? 1 : 0);
        return user;
    }

    /** Someone is signed in. */
    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}
