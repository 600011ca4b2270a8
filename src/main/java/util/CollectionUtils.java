/*
 * Null-tolerant emptiness, size and index checks for collections and arrays. A null collection
 * counts as empty, with size 0.
 */
package util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValidIndex(int i, Collection list) {
        // Valid means 0 <= i < size. For example, size 3 accepts 0 to 2, and a null list rejects
        // every index.
        return list != null && i > -1 && i < list.size();
    }

    public static <T> boolean isValidIndex(int i, T[] list) {
        return list != null && i > -1 && i < list.length;
    }

    public static int size(Collection list) {
        return list == null ? 0 : list.size();
    }

    public static <T> int size(T[] list) {
        return list == null ? 0 : list.length;
    }
}
