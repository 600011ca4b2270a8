package tv.garvoza.play.bean;

/**
 * A message shown in a room's chat: a comment or a gift notice, with the member who sent it.
 */
public class MsgBean {

    private int msgType;
    private String content;
    private String nickname;
    private String scid;
    private long memberid;
    private String avatar;
    private int level;
    private int giftid;
    private String preffix;
    private String suffix;
    private String message_color;
    private String button;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public String getContent() {
        return content;
    }

    public String getPreffix() {
        return preffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMessage_color() {
        return message_color;
    }

    public String getButton() {
        return button;
    }
}
