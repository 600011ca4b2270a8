package tv.garvoza.base.bean;

/**
 * A live member; getInstance() is the member signed in to the live service, empty (memberid 0)
 * until a sign-in fills it.
 */
public class MemberBean {

    private static MemberBean instance;

    private long memberid;
    private String nickname;
    private String avatar;
    private String desc;
    private int isfocus;
    private String lastloginip;
    private int sex;
    private int level;
    private int sent_diamond;

    public static synchronized MemberBean getInstance() {
        if (instance == null) {
            instance = new MemberBean();
        }
        return instance;
    }

    public boolean isLogin() {
        return memberid > 0;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSent_diamond(int sent_diamond) {
        this.sent_diamond = sent_diamond;
    }
}
