package http;

/**
 * A step's result in an upload chain: its body and, on failure, the message.
 */
public interface ResultWrapper<T> {
    String getMessage();

    T getBody();
}
