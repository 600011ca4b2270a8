/*
 * Declares the user HTTP endpoints as annotated methods that the API client turns into calls. Each
 * takes the target user id as the suid parameter; getUserInfo is a GET returning POUser, while the
 * block, unblock, follow and unfollow POSTs return a raw String.
 */
package io.rong.imkit;

import com.yixia.annotation.http.Get;
import com.yixia.annotation.http.Param;
import com.yixia.annotation.http.Post;
import com.yixia.annotation.http.Url;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.user.POUser;

public interface UserDetailAPi {
    @Get
    @Url(value = "1/user/info.json")
    ApiCall<POUser> getUserInfo(@Param(value = "suid") String userId);

    @Post
    @Url(value = "1/black/unblock.json")
    ApiCall<String> removeBlack(@Param(value = "suid") String userId);

    @Post
    @Url(value = "1/relation/follow.json")
    ApiCall<String> follow(@Param(value = "suid") String userId);

    @Post
    @Url(value = "1/black/block.json")
    ApiCall<String> blockUser(@Param(value = "suid") String userId);

    @Post
    @Url(value = "1/relation/unfollow.json")
    ApiCall<String> unfollow(@Param(value = "suid") String userId);
}
