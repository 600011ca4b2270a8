package events;

/**
 * Posted on the event bus when the account state changes; type 1: the server ended the login.
 */
public class AccountEvent {
    public final int type;

    public AccountEvent(int type) {
        this.type = type;
    }
}
