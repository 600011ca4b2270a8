package event;

/**
 * Posted on the event bus when the account was closed from the close-account page; type tells
 * which step posted it.
 */
public class UnregisterEvent {
    public final int type;

    public UnregisterEvent(int type) {
        this.type = type;
    }
}
