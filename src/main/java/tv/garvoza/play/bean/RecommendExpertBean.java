package tv.garvoza.play.bean;

/**
 * A member on a contribution list, with what they gave.
 */
public class RecommendExpertBean {

    private long memberid;
    private String nickname;
    private String avatar;
    private String desc;
    private int isfocus;
    private long contribution;

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public long getContribution() {
        return contribution;
    }
}
