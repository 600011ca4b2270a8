package callback;

/**
 * Told the outcome of an action a router service ran for a player (PlayActionIProvider.sendAction):
 * the card player hides its controls on code 2.
 */
public interface ActionCallback {
    void onResult(int code);
}
