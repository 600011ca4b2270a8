package app.network;

/**
 * Listener of one request, called on the main thread: onBeforeResult and onAfterResult around the
 * result, onSuccess with the data of a result whose code is 1, onFailure with the code and message
 * of any other. The int is the result's type tag.
 */
public interface RequestCallback<T> {
    default void onBeforeResult(int type) {
    }

    default void onSuccess(T data) {
    }

    default void onFailure(int code, String message) {
    }

    default void onAfterResult(int type) {
    }
}
