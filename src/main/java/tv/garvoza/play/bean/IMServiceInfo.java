package tv.garvoza.play.bean;

/**
 * What the IM server tells of itself on connecting: its clock.
 */
public class IMServiceInfo {

    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }
}
