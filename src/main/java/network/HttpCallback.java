package network;

/**
 * Listener of one request sent through {@link HttpRequest#send}, called on the main thread:
 * onSuccess with the data of an answer whose code is 1, onFailure with the code and message of any
 * other. Subclasses override what they need.
 */
public abstract class HttpCallback<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(int code, String msg) {
    }
}
