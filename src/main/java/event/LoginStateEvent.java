package event;

/**
 * Posted on the event bus when the member signs in (true) or out (false).
 */
public class LoginStateEvent {
    public final boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
