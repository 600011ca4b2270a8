/*
 * Holds no data: both compare methods return empty arrays, and FeedDetailAdapter shows it through
 * DetailExpanViewHolder.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 详情页 展开更多 ItemData
 */

public class DetailExpanItemData implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
