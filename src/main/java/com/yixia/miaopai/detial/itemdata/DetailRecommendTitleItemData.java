/*
 * Holds no data: both compare methods return empty arrays, and FeedDetailAdapter shows it through
 * DetailRecommendTitleViewHolder.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 详情页推荐视频 标题ItemData
 */

public class DetailRecommendTitleItemData implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
