package com.yixia.videoeditor.recorder.utils;

import java.util.List;

/**
 * Moves one item of a list to another place, the others shifting up or down.
 */
public class ListMover {

    /** The list with the item at from moved to to (positions outside the list change nothing). */
    public static <T, L extends List<T>> L move(L list, int from, int to) {
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return list;
        }
        list.add(to, list.remove(from));
        return list;
    }
}
