/*
 * Carries the data for one share action: title, image, link, nickname, description, an icon
 * resource id, a share id and flags. It can be filled through the seven-argument constructor, or
 * through the no-argument constructor followed by setters; the public fields and the getters read
 * the same state. user is the only private field and is reached only through setUser and getUser.
 */
package com.yixia.bean.share;

import com.yixia.bean.DontObs;
import com.yixia.bean.feed.base.UserBean;

public class POShare implements DontObs {
    public String title;//分享标题
    public String img;//分享图片
    public String link_url; //分享链接
    public String nickname; //分享者昵称
    public String desc; //分享描述
    public boolean isMy;//是否是本人
    public int resId;//分享或者更多的icon
    public String smid;//分享id
    private UserBean user;
    public boolean issharePic;//是否是分享图片
    public String weiboEndStr;//分享到微博结尾

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setIsMy(boolean isMy) {
        this.isMy = isMy;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public boolean issharePic() {
        return issharePic;
    }

    public void setIssharePic(boolean issharePic) {
        this.issharePic = issharePic;
    }

    public String getWeiboEndStr() {
        return weiboEndStr;
    }

    public void setWeiboEndStr(String weiboEndStr) {
        this.weiboEndStr = weiboEndStr;
    }

    /**
     * Sets the seven display fields; smid, issharePic, weiboEndStr and user keep their defaults of
     * null or false.
     */
    public POShare(String title, String img, String link_url, String nickname, String desc, boolean isMy, int resId) {
        this.title = title;
        this.img = img;
        this.link_url = link_url;
        this.nickname = nickname;
        this.desc = desc;
        this.isMy = isMy;
        this.resId = resId;
    }

    /**
     * Leaves every field at its default, so callers fill it through setters or the public fields.
     */
    public POShare() {

    }

    /**
     * Lists only the seven constructor fields; smid, issharePic, weiboEndStr and user are left
     * out, and null fields print as null.
     */
    @Override
    public String toString() {
        return "POShare{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", link_url='" + link_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", desc='" + desc + '\'' +
                ", isMy=" + isMy +
                ", resId=" + resId +
                '}';
    }


    /**
     * user has no public field, so this setter is the only way to attach a UserBean.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }
}
