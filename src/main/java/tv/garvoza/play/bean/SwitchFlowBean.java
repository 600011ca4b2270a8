package tv.garvoza.play.bean;

/**
 * The anchor's answer to a member's request to switch the stream: which member and whether it is
 * agreed.
 */
public class SwitchFlowBean {

    private long memberId;
    private boolean agree;

    public long getMemberId() {
        return memberId;
    }

    public boolean isAgree() {
        return agree;
    }
}
