package tv.garvoza.play.bean;

/**
 * The summary shown when a live ends: the anchor and the room's totals.
 */
public class SaveVideoBean {

    private long memberid;
    private String nickname;
    private String avatar;
    private String desc;
    private int type;
    private int isfocus;
    private long goldcoins;
    private long incr_fans;
    private long comments;
    private long hits;
    private long max_online;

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

    public int getType() {
        return type;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public long getGoldcoins() {
        return goldcoins;
    }

    public long getIncr_fans() {
        return incr_fans;
    }

    public long getComments() {
        return comments;
    }

    public long getHits() {
        return hits;
    }

    public long getMax_online() {
        return max_online;
    }
}
