package app.network;

/**
 * Callback of a list request; remembers whether the page was asked as a refresh (the first page)
 * or as the next page. The int constructor is the plain one.
 */
public abstract class ListRequestCallback<T> implements RequestCallback<T> {
    public final boolean refresh;
    /** The result type last told to onBeforeResult, when the callback keeps it. */
    public int responseType;

    public ListRequestCallback(boolean refresh) {
        this.refresh = refresh;
    }

    public ListRequestCallback(int i) {
        this(false);
    }
}
