/*
 * Gson-mapped pair of paged results: the "mediaInfo" JSON key fills a PageResult of FeedItem, and
 * "userInfo" fills a PageResult of UserBean. The accessors read and replace the fields directly
 * with no validation, so a key absent from the JSON leaves its field null.
 */
package profile;

import com.google.gson.annotations.SerializedName;

import com.yixia.module.common.bean.UserBean;

import model.PageResult;

import ad.paster.FeedItem;

public class UserAndMediaInfo {

    @SerializedName("mediaInfo")
    public PageResult<FeedItem> mediaInfo;

    @SerializedName("userInfo")
    public PageResult<UserBean>  userInfo;

    public PageResult<FeedItem> getMediaInfo() {
        return mediaInfo;
    }

    public PageResult<UserBean> getUserInfo() {
        return userInfo;
    }

    public void setMediaInfo(PageResult<FeedItem> mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setUserInfo(PageResult<UserBean> userInfo) {
        this.userInfo = userInfo;
    }
}
