/*
 * Answers the blacklist adapter's canRemove query by returning BlackListActivity.canShowBlackList,
 * so removal is allowed exactly when the blacklist may be shown.
 */
package app.user;

import app.user.ui.BlacklistAdapter;

import com.yixia.videoeditor.setting.ui.BlackListActivity;

public final class BlackListChecker implements BlacklistAdapter.BlacklistCallback {
    public BlackListChecker() {}

    @Override
    public final boolean canRemove() {
        return BlackListActivity.canShowBlackList();
    }

    public BlackListChecker(int i) {}
}
