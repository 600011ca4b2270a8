package result;

import com.google.gson.annotations.SerializedName;
import com.yixia.module.common.bean.UserBean;

import ad.paster.FeedItem;
import model.PageResult;

/** The search of all kinds: a page of the users and a page of the videos found. */
public class ComplexSearchResult {
    @SerializedName("users")
    public PageResult<UserBean> users;
    @SerializedName("videos")
    public PageResult<FeedItem> videos;

    public PageResult<UserBean> getUsers() {
        return users;
    }

    public PageResult<FeedItem> getVideos() {
        return videos;
    }
}
