/*
 * Lets FollowingAdapter allow following only while FollowingActivity reports a logged-in user; the
 * int constructor ignores its argument.
 */
package app.user;

import app.user.ui.FollowingAdapter;

import com.yixia.videoeditor.ui.user.FollowingActivity;

public final class FollowingPermissionChecker implements FollowingAdapter.FollowingCallback {

    public FollowingPermissionChecker() {
    }

    @Override
    public boolean canFollow() {
        return FollowingActivity.isLoggedIn();
    }

    public FollowingPermissionChecker(int i) {
    }
}
