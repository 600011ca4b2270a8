/*
 * Recycler item wrapping a public total string and a list of banners. Both compare methods return
 * empty arrays, so no field takes part in them.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class FeedBannerList implements BaseItemData {
    public String total;
    public List<FeedBannerBean> list;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
