package io.rong.imkit;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.feed.home.MediaLikeBean;

/**
 * The like and unlike of a feed shared into a chat, by its id.
 */
public interface FeedLikedApi {

    @Api(value = "mark.json", params = {"scid"})
    ApiCall<MediaLikeBean> postMediaLike(String feedId);

    @Api(value = "dellike.json", params = {"scid"})
    ApiCall<MediaLikeBean> postMediakDisLike(String feedId);
}
