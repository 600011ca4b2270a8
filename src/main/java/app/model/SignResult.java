/*
 * Gson wrapper that reads one user record from a single fixed top-level key into the inner
 * SignUser class. SignUser holds strings for avatar, nickname, mid, mtoken, openid and sign, a
 * long birthday and an int sex.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SignResult {
    /**
     * Null when the top-level key is absent.
     */
    @SerializedName("yizhibo_sign")
    public SignUser signInfo;

    /**
     * SignUser is an inner, not static, class. Code outside SignResult must create it through an
     * enclosing instance, as in result.new SignUser().
     */
    public class SignUser {
        @SerializedName("avatar")
        public String avatar;
        /**
         * The unit of birthday is not fixed here. It stores whatever number the JSON holds, and 0
         * when the key is absent.
         */
        @SerializedName("birthday")
        public long birthday;
        @SerializedName("mid")
        public String mid;
        @SerializedName("mtoken")
        public String mtoken;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("openid")
        public String openid;
        /**
         * sex is an int code defaulting to 0 when missing; this class gives its values no meaning.
         */
        @SerializedName("sex")
        public int sex;
        @SerializedName("sign")
        public String sign;

        public String getAvatar() {
            return this.avatar;
        }

        public long getBirthday() {
            return this.birthday;
        }

        public String getMid() {
            return this.mid;
        }

        public String getMtoken() {
            return this.mtoken;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getOpenid() {
            return this.openid;
        }

        public int getSex() {
            return this.sex;
        }

        public String getSign() {
            return this.sign;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setMtoken(String mtoken) {
            this.mtoken = mtoken;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    public SignUser getSignInfo() {
        return this.signInfo;
    }

    public void setSignInfo(SignUser signBean) {
        this.signInfo = signBean;
    }
}
