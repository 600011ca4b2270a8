/*
 * Serializable wrapper for a list of header beans. The package-private list has no default and
 * stays null until set.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;
import java.util.List;

public class FeedHeadCategoryBean implements Serializable {
    List<FeedHeadBean> list;

    public List<FeedHeadBean> getList() {
        return list;
    }

    public void setList(List<FeedHeadBean> list) {
        this.list = list;
    }
}
