package tv.garvoza.play.bean;

/**
 * One event of a replayed room (a comment, a gift, an entry) with the member who made it.
 */
public class PlaybackEventBean {

    private int type;
    private String content;
    private String did;
    private long memberid;
    private String nickname;
    private String avatar;
    private int level;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDid() {
        return did;
    }

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }
}
