/*
 * Holds one user from a search result and can travel between Android components as a Parcelable.
 * The eighteen fields are written in writeToParcel and read back in the Parcel constructor in the
 * same order, and CREATOR exposes that constructor to the framework. It also implements
 * BaseItemData, though both comparison methods return empty arrays. Most other methods are direct
 * getters and setters.
 */
package com.yixia.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 搜索用户
 */

public class UserSearchResult implements Parcelable,DontObs, BaseItemData {

    private int talent_v;
    private String icon;
    private int talent_signed;
    private String oldIcon;
    private int org_v;
    private int status;
    private String talent_name;
    private String info;
    private int v;
    private String signed_info;
    private int top_num;
    private String nick;
    private String suid;
    private int gold;
    private String loginName;
    private int relation;
    private String avatar;
    private String desc;

    public int getV() {
        return v;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getTalent_v() {
        return talent_v;
    }

    public void setTalent_v(int talent_v) {
        this.talent_v = talent_v;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTalent_signed() {
        return talent_signed;
    }

    public void setTalent_signed(int talent_signed) {
        this.talent_signed = talent_signed;
    }

    public String getOldIcon() {
        return oldIcon;
    }

    public void setOldIcon(String oldIcon) {
        this.oldIcon = oldIcon;
    }

    public int getOrg_v() {
        return org_v;
    }

    public void setOrg_v(int org_v) {
        this.org_v = org_v;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTalent_name() {
        return talent_name;
    }

    public void setTalent_name(String talent_name) {
        this.talent_name = talent_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int isV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getSigned_info() {
        return signed_info;
    }

    public void setSigned_info(String signed_info) {
        this.signed_info = signed_info;
    }

    public int getTop_num() {
        return top_num;
    }

    public void setTop_num(int top_num) {
        this.top_num = top_num;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }


    /**
     * Both comparison methods return a new empty array, so search results supply no key here,
     * unlike UserRelationResult, which keys on this class's suid.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, ints with writeInt and strings with writeString, which
     * also accepts null; a Parcel carries no field names, so the Parcel constructor has to read
     * the same types in the same order, and adding, removing or reordering a field here without
     * the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.talent_v);
        dest.writeString(this.icon);
        dest.writeInt(this.talent_signed);
        dest.writeString(this.oldIcon);
        dest.writeInt(this.org_v);
        dest.writeInt(this.status);
        dest.writeString(this.talent_name);
        dest.writeString(this.info);
        dest.writeInt(this.v);
        dest.writeString(this.signed_info);
        dest.writeInt(this.top_num);
        dest.writeString(this.nick);
        dest.writeString(this.suid);
        dest.writeInt(this.gold);
        dest.writeString(this.loginName);
        dest.writeInt(this.relation);
        dest.writeString(this.avatar);
        dest.writeString(this.desc);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Leaves every int at 0 and every string null.
     */
    public UserSearchResult() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them, from talent_v and icon down to
     * avatar and desc; swapping the org_v and status writes above, for example, would put the
     * status value into org_v here with no error.
     */
    protected UserSearchResult(Parcel in) {
        this.talent_v = in.readInt();
        this.icon = in.readString();
        this.talent_signed = in.readInt();
        this.oldIcon = in.readString();
        this.org_v = in.readInt();
        this.status = in.readInt();
        this.talent_name = in.readString();
        this.info = in.readString();
        this.v = in.readInt();
        this.signed_info = in.readString();
        this.top_num = in.readInt();
        this.nick = in.readString();
        this.suid = in.readString();
        this.gold = in.readInt();
        this.loginName = in.readString();
        this.relation = in.readInt();
        this.avatar = in.readString();
        this.desc = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance from a parcel and newArray to
     * allocate a typed array whose slots start as null.
     */
    public static final Creator<UserSearchResult> CREATOR = new Creator<UserSearchResult>() {
        @Override
        public UserSearchResult createFromParcel(Parcel source) {
            return new UserSearchResult(source);
        }

        @Override
        public UserSearchResult[] newArray(int size) {
            return new UserSearchResult[size];
        }
    };
}
