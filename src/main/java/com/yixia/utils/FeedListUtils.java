package com.yixia.utils;

import com.yixia.bean.feed.base.FeedBean;

import java.util.Iterator;
import java.util.List;

/**
 * Readies a page of feeds for the lists: empty entries are dropped.
 */
public class FeedListUtils {

    public static void prepare(List<FeedBean> list) {
        if (list == null) {
            return;
        }
        for (Iterator<FeedBean> it = list.iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }
}
