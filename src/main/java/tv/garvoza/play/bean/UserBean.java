package tv.garvoza.play.bean;

/**
 * A member in a live room: who they are, their level and score in the room, and whether the signed-in member follows them.
 */
public class UserBean {

    private long memberid;
    private String nickname;
    private String avatar;
    private int level;
    private double score;
    private int ytypevt;
    private String ytypename;
    private int sex;
    private String desc;
    private int isfocus;
    private long sent_diamond;
    private String scid;
    private int online;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getScore() {
        return score;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public void setYtypevt(int ytypevt) {
        this.ytypevt = ytypevt;
    }

    public String getYtypename() {
        return ytypename;
    }

    public void setYtypename(String ytypename) {
        this.ytypename = ytypename;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public long getSent_diamond() {
        return sent_diamond;
    }

    public void setSent_diamond(long sent_diamond) {
        this.sent_diamond = sent_diamond;
    }

    /** The room the member was seen in. */
    public String getScid() {
        return scid;
    }

    /** The room's online count that comes with a member entering it. */
    public int getOnline() {
        return online;
    }
}
