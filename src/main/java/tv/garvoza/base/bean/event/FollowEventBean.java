package tv.garvoza.base.bean.event;

/**
 * Posted on the default EventBus when the viewer followed a member: the member and the new
 * follow state (1 following).
 */
public class FollowEventBean {

    private long member;
    private int focus;

    public long getMember() {
        return member;
    }

    public void setMember(long member) {
        this.member = member;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }
}
