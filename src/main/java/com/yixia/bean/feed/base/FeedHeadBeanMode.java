/*
 * Placeholder recycler item wrapping a public list of header beans that starts empty. Both compare
 * methods return empty arrays, so the list contents never enter them.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于占位Header ITEM
 */
public class FeedHeadBeanMode implements BaseItemData {

    public List<FeedHeadBean> feedHeadBeans = new ArrayList<>();


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
