package feed.actions;

import com.yixia.module.common.bean.UserBean;

import java.util.List;

import mi.ResponseMapper;

/**
 * Mapper from a user list to indexed user items.
 */
public final class UserMapFunction implements ResponseMapper<List<UserBean>, List<UserFeedHelper.UserItem>> {
    public UserMapFunction() {}

    @Override
    public final List<UserFeedHelper.UserItem> apply(List<UserBean> t) throws Throwable {
        return UserFeedHelper.createUserItems(t);
    }

    /**
     * The int argument is ignored.
     */
    public UserMapFunction(int i) {}
}
