package event;

import com.yixia.module.common.bean.UserBean;

/**
 * Posted when the account follows or unfollows a user: the user, whether now followed, and the
 * user's count of fans after the change.
 */
public class FollowState {
    public UserBean user;
    public boolean following;
    public long fansCount;

    public FollowState() {
    }

    public FollowState(int unused) {
    }

    public String getUserId() {
        return user == null ? null : user.getUserId();
    }

    public boolean isFollowed() {
        return following;
    }

    public long getFansCount() {
        return fansCount;
    }
}
