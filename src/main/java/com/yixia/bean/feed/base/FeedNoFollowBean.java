/*
 * Field-less recycler item whose compare methods both return empty arrays, giving every instance
 * the same values.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

public class FeedNoFollowBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
