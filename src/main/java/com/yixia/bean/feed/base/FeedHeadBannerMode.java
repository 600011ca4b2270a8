/*
 * Field-less placeholder recycler item for a header slot; both compare methods return empty
 * arrays.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 用于占位Header ITEM
 */
public class FeedHeadBannerMode implements BaseItemData {


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
