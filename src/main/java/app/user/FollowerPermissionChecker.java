/*
 * Lets FollowerAdapter allow following only while FollowerActivity reports a logged-in user.
 */
package app.user;

import app.user.ui.FollowerAdapter;

import com.yixia.videoeditor.ui.user.FollowerActivity;

public final class FollowerPermissionChecker implements FollowerAdapter.FollowerCallback {

    public FollowerPermissionChecker() {
    }

    @Override
    public boolean canFollow() {
        return FollowerActivity.isLoggedIn();
    }

    public FollowerPermissionChecker(int i) {
    }
}
