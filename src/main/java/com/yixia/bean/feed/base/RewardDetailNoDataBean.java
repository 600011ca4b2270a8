/*
 * A list item with no fields; both compare methods return empty arrays, so it offers no key or
 * content that tells instances apart.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class RewardDetailNoDataBean implements BaseItemData, Serializable {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
