package stream;

/**
 * An object that can be opened and closed.
 */
public interface Openable {

    /**
     * Opens the object.
     */
    void open();

    /**
     * Closes the object.
     */
    void close();

    /**
     * @return True if the object is opened, otherwise returns false.
     */
    boolean isOpen();
}
