/*
 * Pairs a FeedBean with the isShowRelation flag for DetailInfoViewHolder; the identity array is
 * empty, while the content array holds the flag and the feed's relation.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 详情页 信息ItemData
 */

public class DetailInfoItemData implements BaseItemData {
    public boolean isShowRelation = true;
    public FeedBean feedBean;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {

        // Both values are turned into strings; without a FeedBean the content array is empty.
        if (feedBean != null) {
            return new Object[]{
                    String.valueOf(isShowRelation),
                    String.valueOf(feedBean.getRelation()),
            };
        }

        return new Object[0];
    }
}
