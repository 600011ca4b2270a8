package com.yixia.videoeditor.recorder.utils;

import java.util.List;

/**
 * Moves one entry of a list to another position, the entries between shifting by one, as a drag
 * in a row of pictures does.
 */
public class ListMover {

    /** The same list, with the entry at from now at to; positions outside the list change nothing. */
    public static <T, L extends List<T>> L move(L list, int from, int to) {
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size() || from == to) {
            return list;
        }
        T item = list.remove(from);
        list.add(to, item);
        return list;
    }
}
