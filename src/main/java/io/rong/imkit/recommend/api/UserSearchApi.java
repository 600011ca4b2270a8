package io.rong.imkit.recommend.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.search.user.BaseApiListData;
import com.yixia.bean.user.UserSearchResult;

/**
 * The users a user follows, page by page (page 1 first), as the chat recommends them.
 */
public interface UserSearchApi {

    @Api(value = "user_follow.json", params = {"page", "count", "suid"})
    ApiCall<BaseApiListData<UserSearchResult>> getUserFollow(int page, int count, String suid);
}
