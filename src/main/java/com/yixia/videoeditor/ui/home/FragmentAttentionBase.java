package com.yixia.videoeditor.ui.home;

import com.yixia.videoeditor.ui.base.fragment.FragmentBase;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;

/**
 * The home tab that hosts the followed feed and, for a member who follows no one, the friend
 * list (FragmentFriendIndex with "HomeAttention"). A follow on the child list is counted here.
 * The home tabs that would show it are not in the build.
 */
public class FragmentAttentionBase extends FragmentBase {

    /** Follows made on the child list since it was shown. */
    int followCount;

    /** A follow state reported by the child list: the new relation to the member pressed. */
    public void updateCount(Object state) {
        if (state instanceof Integer) {
            followCount += FollowButtonHelper.isFollowing((Integer) state) ? 1 : -1;
        }
    }

    /** The child list loaded: the count of follows shown as the tab's tip is kept, or cleared (false). */
    public void refreshParentTip(boolean keep) {
        if (!keep) {
            followCount = 0;
        }
    }
}
