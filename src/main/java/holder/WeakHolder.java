package holder;

import java.lang.ref.WeakReference;

/**
 * Holds a value weakly, so work on another thread can use it without keeping it alive; written
 * for the like handler, which hands a view's context to its io step this way.
 */
public class WeakHolder<T> {
    private final WeakReference<T> reference;

    public WeakHolder(T value) {
        reference = new WeakReference<>(value);
    }

    public T get() {
        return reference.get();
    }

    /** True once the value is gone (or was null from the start). */
    public boolean isCleared() {
        return reference.get() == null;
    }
}
