package wrapper;

import java.util.NoSuchElementException;

/**
 * Carries a value that may be null through a stream that takes no nulls.
 */
public class Result2<T> {
    private final T value;

    public Result2(T value) {
        this.value = value;
    }

    /** The value; a holder of null has none to give. */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
