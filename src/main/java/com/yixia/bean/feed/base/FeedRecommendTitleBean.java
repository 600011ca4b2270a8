/*
 * Recycler item holding only a public title string. It implements DontObs, and both compare
 * methods return empty arrays, so the title never enters them.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

public class FeedRecommendTitleBean implements DontObs, BaseItemData{
    public String title;
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
