/*
 * Helpers for collections and file arrays that tolerate null input. They copy data into
 * ArrayLists, check emptiness and size while treating null as empty, cut a list down to a prefix,
 * and sort files with directories first.
 */
package com.yixia.base.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 集合工具类
 *
 */
public final class CollectionUtils {

    /**
     * 集合转换数组列表
     */
    public static <T>  ArrayList<T> toArray(Collection<T> collection) {
        // A null collection yields null, unlike the varargs overload, which yields an empty list.
        ArrayList<T> array;
        if (collection == null) {
            array = null;
        } else {
            array = new ArrayList<T>(collection.size());
            for(T t:collection){
                array.add(t);
            }
        }
        return array;
    }

    /**
     * 数组转换数组列表
     */
    public static <T> ArrayList<T> toArray(T... data) {
        ArrayList<T> array;
        // A null array, as in toArray((Object[]) null), gives an empty list instead of throwing.
        if (data == null) {
            array = new ArrayList<T>();
        } else {
            array = new ArrayList<T>(data.length);
            for (T t : data) {
                array.add(t);
            }
        }
        return array;
    }

    public static void sortFiles(File[] trueList) {
        // Sorts the array in place. Directories come before files, then entries are ordered by
        // name using case-sensitive String order, so directory "b" precedes file "a", and "B"
        // precedes "a".
        Arrays.sort(trueList, new Comparator() {
            @Override
            public int compare(Object f1, Object f2) {
                return compareFiles((File) f1, (File) f2);
            }

            public int compareFiles(File f1, File f2) {
                boolean f1dir = f1.isDirectory();
                boolean f2dir = f2.isDirectory();
                return f1dir && !f2dir ? -1 : (!f1dir && f2dir ? 1 : f1.getName().compareTo(f2.getName()));
            }
        });
    }

    public static boolean isEmpty(Collection col) {
        if (col == null || col.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isNotEmpty(Collection col) {
        if (isEmpty(col)) {
            return false;
        }
        return true;
    }

    public static int size(Collection col) {
        if (col == null) {
            return 0;
        } else {
            return col.size();
        }
    }

    public static <T> List<T> getDataOfSize(List<T> data, int size) {
        if (isEmpty(data)) {
            return new ArrayList<T>();
        }
        // Returns a subList view backed by data, not a copy, so changes to one show in the other.
        // For example, size 3 on a five-element list gives elements 0 to 2, and size 9 gives all
        // five. A negative size throws from subList.
        if (CollectionUtils.size(data) > size) {
            return data.subList(0, size);
        } else {
            return data.subList(0, data.size());
        }
    }

}
