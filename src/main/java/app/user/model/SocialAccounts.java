/*
 * Gson model of the linked accounts under the JSON keys phone, qq, weibo and wechat. Each key maps
 * to its own nested class with one string field: phone carries openId, and the other three carry
 * nickName. Any of the four fields stays null when its key is missing, so callers must check
 * before reading a nested value. Every field also has a plain getter and setter.
 */
package app.user.model;

import com.google.gson.annotations.SerializedName;

public class SocialAccounts {

    @SerializedName("phone")
    public PhoneAccount phone;

    @SerializedName("qq")
    public QqAccount qq;

    @SerializedName("weibo")
    public WeiboAccount weibo;

    @SerializedName("wechat")
    public WechatAccount wechat;

    public PhoneAccount getPhone() {
        return phone;
    }

    public QqAccount getQq() {
        return qq;
    }

    public WechatAccount getWechat() {
        return wechat;
    }

    public WeiboAccount getWeibo() {
        return weibo;
    }

    public void setPhone(PhoneAccount phone) {
        this.phone = phone;
    }

    public void setQq(QqAccount qq) {
        this.qq = qq;
    }

    public void setWechat(WechatAccount wechat) {
        this.wechat = wechat;
    }

    public void setWeibo(WeiboAccount weibo) {
        this.weibo = weibo;
    }

    /**
     * The nested classes are non-static, so creating one by hand needs an enclosing instance, as
     * in accounts.new WechatAccount().
     */
    public class WechatAccount {

        @SerializedName("nickName")
        public String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Unlike the other three entries, the phone entry holds openId instead of nickName.
     */
    public class PhoneAccount {

        @SerializedName("openId")
        public String openId;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    public class WeiboAccount {

        @SerializedName("nickName")
        public String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    public class QqAccount {

        @SerializedName("nickName")
        public String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
