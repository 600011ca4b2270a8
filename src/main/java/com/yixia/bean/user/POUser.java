/*
 * Models a user as an ORMLite table row, storing the token, profile text, counters, login flags
 * and relation state, with a foreign link to a PoSinaWeibo record. Fields marked DatabaseField are
 * persisted; teenager2 and myfollow live only in memory. Most methods are direct getters and
 * setters; getPhone maps stored values, isWeibo derives a boolean from bindSinaWeibo, and toString
 * dumps the persisted state.
 */
package com.yixia.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.bean.DontObs;

public class POUser implements DontObs {
    /**
     * ORMLite assigns _id when the row is created because generatedId is set; this id is what
     * ORMLite uses to find the row for update and delete.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField
    private String token;
    @DatabaseField
    private String suid;
    @DatabaseField
    private String nick;
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String email;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String area;
    @DatabaseField
    private String reg_time;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private int v;
    @DatabaseField
    private String phone;
    @DatabaseField
    private int otherLoginMode;
    @DatabaseField
    private int gender;
    @DatabaseField
    private long followers_count;
    @DatabaseField
    private long friends_count;
    @DatabaseField
    private long medias_count;
    @DatabaseField
    private long created_at;
    @DatabaseField
    private int isFirstLogin;
    @DatabaseField
    private int uploaded_contacts;
    /**
     * relation is public and persisted, so it can be changed directly as well as through
     * setRelation.
     */
    @DatabaseField
    public int relation;
    @DatabaseField
    private int blacked;
    /**
     * teenager is a stored column, but no method of this class reads or writes it; teenager2
     * starts at -1 and is not a DatabaseField, so a freshly loaded user reports -1 from
     * getTeenager until setTeenager runs.
     */
    @DatabaseField
    private int teenager;
    // getTeenager/setTeenager 使用 teenager2，而不是持久化的 teenager
    private int teenager2=-1;
    /**
     * myfollow has no DatabaseField, so it is not kept when the user is stored and reloaded and
     * has to be set again through setMyfollow.
     */
    private PoUserFollow myfollow;
    @DatabaseField
    private int bindSinaWeibo;

    /**
     * The weibo_id column holds the PoSinaWeibo id; with foreignAutoRefresh ORMLite loads that
     * record's full fields whenever this user is read, and canBeNull allows a user with no linked
     * account.
     */
    @DatabaseField(columnName = "weibo_id", foreign = true, foreignAutoRefresh = true, canBeNull = true)
    public PoSinaWeibo sinaWeibo;

    /**
     * 我的关注
     */
    public PoUserFollow getMyfollow() {
        return myfollow;
    }

    public void setMyfollow(PoUserFollow myfollow) {
        this.myfollow = myfollow;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    // phone 为空或为"0"时返回空字符串
    public String getPhone() {
        return (phone != null && !phone.equals("0")) ? phone : "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getBlacked() {
        return blacked;
    }

    public void setBlacked(int blacked) {
        this.blacked = blacked;
    }

    public int getTeenager() {
        return teenager2;
    }

    public void setTeenager(int teenager2) {
        this.teenager2 = teenager2;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setOtherLoginMode(int otherLoginMode) {
        this.otherLoginMode = otherLoginMode;
    }

    public long getFollowers_count() {
        return followers_count;
    }

    /**
     * The three count setters take int while the fields and getters are long, so values past
     * 2147483647 cannot be written through them.
     */
    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public long getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public long getMedias_count() {
        return medias_count;
    }

    public void setMedias_count(int medias_count) {
        this.medias_count = medias_count;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * isWeibo is true only when bindSinaWeibo equals 1; it does not look at sinaWeibo, so it can
     * report true while sinaWeibo is null.
     */
    public boolean isWeibo() {
        return this.bindSinaWeibo == 1;
    }

    public void setSinaWeibo(PoSinaWeibo sinaWeibo) {
        this.sinaWeibo = sinaWeibo;
    }

    public PoSinaWeibo getSinaWeibo() {
        return sinaWeibo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getOtherLoginMode() {
        return otherLoginMode;
    }

    /**
     * set(int) writes otherLoginMode exactly as setOtherLoginMode does.
     */
    public void set(int otherLoginMode) {
        this.otherLoginMode = otherLoginMode;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public int getUploaded_contacts() {
        return uploaded_contacts;
    }

    public void setUploaded_contacts(int uploaded_contacts) {
        this.uploaded_contacts = uploaded_contacts;
    }

    public int getBindSinaWeibo() {
        return bindSinaWeibo;
    }

    public void setBindSinaWeibo(int bindSinaWeibo) {
        this.bindSinaWeibo = bindSinaWeibo;
    }

    @Override
    public String toString() {
        // Prints the token, the raw phone field and the linked PoSinaWeibo through its own
        // toString, but leaves out blacked, teenager, teenager2 and myfollow; a stored phone of
        // "0" shows as 0 here while getPhone returns "".
        return "POUser{" +
                "_id=" + _id +
                ", token='" + token + '\'' +
                ", suid='" + suid + '\'' +
                ", nick='" + nick + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", desc='" + desc + '\'' +
                ", area='" + area + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", avatar='" + avatar + '\'' +
                ", v=" + v +
                ", phone='" + phone + '\'' +
                ", otherLoginMode=" + otherLoginMode +
                ", gender=" + gender +
                ", followers_count=" + followers_count +
                ", friends_count=" + friends_count +
                ", medias_count=" + medias_count +
                ", created_at=" + created_at +
                ", isFirstLogin=" + isFirstLogin +
                ", uploaded_contacts=" + uploaded_contacts +
                ", bindSinaWeibo=" + bindSinaWeibo +
                ", sinaWeibo=" + sinaWeibo +
                ", relation=" + relation +
                '}';
    }
}
