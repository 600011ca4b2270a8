package common;

/**
 * One step of a walk: the item it reached, or nothing (a step that only opened a directory).
 */
public final class Entry<T> {

    private final T value;

    public Entry(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
