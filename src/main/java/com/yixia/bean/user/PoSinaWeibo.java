/*
 * Stores a linked Sina Weibo account as an ORMLite row, with the owning user's id, the weibo token
 * and secret, nickname, weibo id and two millisecond timestamps. POUser points to it through its
 * weibo_id foreign column. Every member is a plain getter or setter apart from toString.
 */
package com.yixia.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;

public class PoSinaWeibo implements DontObs {

    /**
     * id is the primary key but is not generated, so it has to be assigned through setId before
     * the row is created; it is the value stored in POUser's weibo_id column.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String userId;    //用户id
    @DatabaseField
    private String weiboToken;     //新浪微博token
    @DatabaseField
    private String weiboTokenSecret;     //新浪微博token secret
    @DatabaseField
    private String weiboNick;     //新浪微博昵称
    @DatabaseField
    private String weiboId;      //新浪微博id
    @DatabaseField
    private long lastModifyTime; //最后一次修改的 millis 时间戳
    @DatabaseField
    private long expireTime;    //新浪 授权到期的 millis 时间戳

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWeiboToken() {
        return weiboToken;
    }

    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public String getWeiboTokenSecret() {
        return weiboTokenSecret;
    }

    public void setWeiboTokenSecret(String weiboTokenSecret) {
        this.weiboTokenSecret = weiboTokenSecret;
    }

    public String getWeiboNick() {
        return weiboNick;
    }

    public void setWeiboNick(String weiboNick) {
        this.weiboNick = weiboNick;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    @Override
    public String toString() {
        // The output includes weiboToken and weiboTokenSecret in full, and POUser.toString embeds
        // this text for its linked account.
        return "PoSinaWeibo{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", weiboToken='" + weiboToken + '\'' +
                ", weiboTokenSecret='" + weiboTokenSecret + '\'' +
                ", weiboNick='" + weiboNick + '\'' +
                ", weiboId='" + weiboId + '\'' +
                ", lastModifyTime=" + lastModifyTime +
                ", expireTime=" + expireTime +
                '}';
    }
}
