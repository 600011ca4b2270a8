/*
 * Lookups by index in lists and arrays. They return null instead of throwing when the container or
 * the index is null, or when the index is out of range.
 */
package util;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SafeIndexUtils {
    public static final @Nullable <T> T getOrNull(@Nullable List<? extends T> list, @Nullable Integer index) {
        if (index == null) return null;
        // index <= -1 rejects negatives, so size 3 accepts only 0 to 2. A null element inside the
        // range also comes back as null.
        if ((list == null) || (index <= -1) || (index >= list.size())) return null;
        return list.get(index);
    }

    public static final @Nullable <T> T getOrNull(@Nullable T[] list, @Nullable Integer index) {
        if (index == null) return null;
        if ((list == null) || (index <= -1) || (index >= list.length)) return null;
        return list[index];
    }
}
