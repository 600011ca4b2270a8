package tv.garvoza.play.bean;

/**
 * A member's card in a room: profile, counts, gold coins sent and received, and their standing with the anchor (follow, black list, room manager).
 */
public class RoomMemberBean {

    private int level;
    private int sex;
    private String desc;
    private int ytypevt;
    private String ytypename;
    private long fanstotal;
    private long focustotal;
    private long sent_goldcoin;
    private long receive_goldcoin;
    private int isfocus;
    private int isblack;
    private int iscontrol;

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public String getDesc() {
        return desc;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public String getYtypename() {
        return ytypename;
    }

    public long getFanstotal() {
        return fanstotal;
    }

    public long getFocustotal() {
        return focustotal;
    }

    public long getSent_goldcoin() {
        return sent_goldcoin;
    }

    public long getReceive_goldcoin() {
        return receive_goldcoin;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public int getIsblack() {
        return isblack;
    }

    public int getIscontrol() {
        return iscontrol;
    }

    public void setIscontrol(int iscontrol) {
        this.iscontrol = iscontrol;
    }
}
