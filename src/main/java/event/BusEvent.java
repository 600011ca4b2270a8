package event;

/**
 * A message on the app's event bus, told apart by its code (2: quit the app).
 */
public class BusEvent {
    public final int code;

    public BusEvent(int code) {
        this.code = code;
    }
}
