/*
 * Field-less recycler item for a welcome entry. It implements DontObs, and both compare methods
 * return empty arrays.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 用于展示欢迎语
 */
public class FeedItemWelcomeBean implements DontObs, BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
