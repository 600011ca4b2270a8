/*
 * Wraps a list of arbitrary objects serialized under key event. The no-argument constructor starts
 * with an empty ArrayList; the other stores the given reference, which may be null.
 */
package report.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventParams {

    @SerializedName("event")
    public List<Object> events;

    public List<Object> getEvents() {
        return events;
    }

    public void setEvents(List<Object> events) {
        this.events = events;
    }

    public EventParams(List<Object> events) {
        this.events = events;
    }

    public EventParams() {
        this.events = new ArrayList<>();
    }
}
