package tv.garvoza.play.bean.event;

/**
 * Posted on the default EventBus when the phone's network changed to wifi, mobile data or none.
 */
public class NetworkStatusEventBean {

    public enum Status {
        WIFI, MOBILE, NON
    }

    private Status status;

    public NetworkStatusEventBean(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
