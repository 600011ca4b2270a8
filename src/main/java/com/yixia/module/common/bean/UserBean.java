/*
 * Models a user profile as Gson maps it from JSON: ids and account, nickname, avatar, birthday,
 * sex and summary, nested stats, talent, level, switch and relation objects, plus org, token,
 * share and IP-location fields. The object also moves between Android components as a Parcelable.
 * writeToParcel writes a fixed sequence of values and the Parcel constructor reads the same
 * sequence back, so only fields in that sequence survive a round trip, and a new field must take
 * the same position in both. Identity for equals and hashCode comes from userId alone, so
 * hash-based collections merge users that share an id.
 */
package com.yixia.module.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBean implements Parcelable {

    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("account")
    public String account;
    @Expose
    @SerializedName("suid")
    public String suid;
    @Expose
    @SerializedName("avatar")
    public CoverBean avatar;
    @Expose
    @SerializedName("nickName")
    public String nickName;
    @Expose
    @SerializedName("birthday")
    public long birthday;
    /**
     * Stays 0 for an object built through the no-arg constructor when the JSON has no sex key.
     */
    @Expose
    @SerializedName("sex")
    public int sex = 0;
    @Expose
    @SerializedName("summary")
    public String summary;
    @Expose
    @SerializedName("stats")
    public UserStatsBean stats;
    @Expose
    @SerializedName("talentInfo")
    public UserTalentBean talentInfo;
    @Expose
    @SerializedName("levelInfo")
    public UserLevelBean levelInfo;

    @SerializedName("switchInfo")
    public SwitchInfo switchInfo;

    @SerializedName("relation")
    public UserRelationBean relation;

    /** 1 once the user passed the real-name (ID card and face) verification. */
    @SerializedName("realNameStatus")
    public int realNameStatus;

    @SerializedName("area")
    public String area;

    @SerializedName("token")
    public String token;

    @SerializedName("orgName")
    public String orgName;

    @SerializedName("orgScheme")
    public String orgScheme;

    @SerializedName("addTime")
    public long addTime;

    @SerializedName("updateTime")
    public long updateTime;

    @SerializedName("relationUpdateTime")
    public long relationUpdateTime;

    @SerializedName("registerApp")
    public boolean registerApp;

    /** The id a share link of the profile carries (ShareMessageBuilder). */
    @SerializedName("shareId")
    public String shareId;

    /** canShare 1 lets others share the profile (the profile's top bar hides share otherwise). */
    @SerializedName("shareSetting")
    public ShareSetting shareSetting;

    /**
     * ShareSetting is a plain nested holder, not a Parcelable, and it is outside the parcel
     * sequence, so only JSON fills it.
     */
    public static class ShareSetting {
        @SerializedName("canShare")
        public int canShare;
    }

    public ShareSetting getShareSetting() {
        return shareSetting;
    }

    /** Where the user's IP is placed (the profile header's "IP属地" line; hidden when empty). */
    @SerializedName("ipLocation")
    public String ipLocation;

    public String getIpLocation() {
        return ipLocation;
    }


    /**
     * Equality rests only on userId; all other fields are ignored. A user with a null userId
     * equals only itself. hashCode follows userId to match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UserBean)) {
            return false;
        }

        // The other user's id comes through getUserId. A null userId on this side returns false
        // before any comparison, and a null on the other side also makes equals return false.
        if (userId == null || !userId.equals(((UserBean) obj).getUserId())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the identity hash when userId is null, which agrees with equals treating such an
        // object as equal only to itself.
        return userId != null ? userId.hashCode() : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: userId, account, suid, nickName, avatar,
        // birthday, sex, summary, the four nested beans, the two times, registerApp, the org
        // fields, switchInfo, token, area, shareId. The Parcel constructor must read exactly this
        // sequence, because a Parcel holds no field names.
        dest.writeString(this.userId);
        dest.writeString(this.account);
        dest.writeString(this.suid);
        dest.writeString(this.nickName);
        // Nested beans go through writeParcelable, which records the class name so the reader can
        // find the matching CREATOR. A null nested bean comes back as null.
        dest.writeParcelable(this.avatar, flags);
        dest.writeLong(this.birthday);
        dest.writeInt(this.sex);
        dest.writeString(this.summary);
        dest.writeParcelable(this.stats, flags);
        dest.writeParcelable(this.talentInfo, flags);
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeParcelable(this.relation, flags);
        dest.writeLong(this.addTime);
        dest.writeLong(this.updateTime);
        // The boolean travels as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.registerApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.orgName);
        dest.writeString(this.orgScheme);
        // switchInfo is written after the org fields rather than beside the other nested beans,
        // and the constructor reads it at that same spot.
        dest.writeParcelable(this.switchInfo, flags);
        dest.writeString(this.token);
        dest.writeString(this.area);
        dest.writeString(this.shareId);
    }

    public UserBean() {
    }

    /**
     * Each read must match the type and position of its write. Reading a long where an int was
     * written would shift every later value.
     */
    public UserBean(Parcel in) {
        this.userId = in.readString();
        this.account = in.readString();
        this.suid = in.readString();
        this.nickName = in.readString();
        // Each nested read passes the class loader of the expected bean so that readParcelable can
        // resolve the stored class name.
        this.avatar = in.readParcelable(CoverBean.class.getClassLoader());
        this.birthday = in.readLong();
        this.sex = in.readInt();
        this.summary = in.readString();
        this.stats = in.readParcelable(UserStatsBean.class.getClassLoader());
        this.talentInfo = in.readParcelable(UserTalentBean.class.getClassLoader());
        this.levelInfo = in.readParcelable(UserLevelBean.class.getClassLoader());
        this.relation = in.readParcelable(UserRelationBean.class.getClassLoader());
        this.addTime = in.readLong();
        this.updateTime = in.readLong();
        this.registerApp = in.readByte() != 0;
        this.orgName = in.readString();
        this.orgScheme = in.readString();
        this.switchInfo = in.readParcelable(SwitchInfo.class.getClassLoader());
        this.token = in.readString();
        this.area = in.readString();
        this.shareId = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild UserBean instances,
     * including arrays through newArray.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * SOURCE retention keeps UserFlag out of the compiled class files. Its constants VALUE_ZERO to
     * VALUE_THREE are the ints 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserFlag {

        int VALUE_ZERO = 0;
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
        int VALUE_THREE = 3;

    }

    public long getAddTime() {
        return addTime;
    }

    public String getArea() {
        return area;
    }

    public CoverBean getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserId() {
        return userId;
    }

    public UserLevelBean getLevelInfo() {
        return levelInfo;
    }


    public String getNickName() {
        return nickName;
    }

    public String getAccount() {
        return account;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgScheme() {
        return orgScheme;
    }

    public UserRelationBean getRelation() {
        return relation;
    }

    public long getRelationUpdateTime() {
        return relationUpdateTime;
    }

    public int getSex() {
        return sex;
    }

    public String getSuid() {
        return suid;
    }

    public UserStatsBean getStats() {
        return stats;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public UserTalentBean getTalentInfo() {
        return talentInfo;
    }

    public void setOrgScheme(String orgScheme) {
        this.orgScheme = orgScheme;
    }

    public String getToken() {
        return token;
    }

    public void setRegisterApp(boolean registerApp) {
        this.registerApp = registerApp;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    public void setRelation(UserRelationBean relation) {
        this.relation = relation;
    }

    public void setTalentInfo(UserTalentBean talentInfo) {
        this.talentInfo = talentInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isRegisterApp() {
        return registerApp;
    }

    public void setRelationUpdateTime(long relationUpdateTime) {
        this.relationUpdateTime = relationUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevelInfo(UserLevelBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar(CoverBean avatar) {
        this.avatar = avatar;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }


    public void setStats(UserStatsBean stats) {
        this.stats = stats;
    }
}
