package model;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** One upload of the event log: its sequence number, the device, and the events. */
public class EventBatch {
    public int sequence;
    public DeviceInfo device;
    public final Events events = new Events();

    public static class Events {
        public final List<JsonElement> items = new ArrayList<>();

        public List<JsonElement> getItems() {
            return items;
        }
    }
}
