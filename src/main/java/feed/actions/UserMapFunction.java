package feed.actions;

import com.yixia.module.common.bean.UserBean;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

/**
 * Mapper from a user list to indexed user items.
 */
public final class UserMapFunction implements Function<List<UserBean>, List<UserFeedHelper.UserItem>> {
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
