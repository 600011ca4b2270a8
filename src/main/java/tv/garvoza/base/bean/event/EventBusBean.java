package tv.garvoza.base.bean.event;

/**
 * A plain event on the default EventBus: an id saying what happened and a text with it.
 */
public class EventBusBean {

    private final int id;
    private final String data;

    public EventBusBean(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
