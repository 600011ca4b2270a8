/*
 * Banner recycler item with a public image string and an Href link; both compare methods return
 * empty arrays.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

public class FeedBannerBean implements BaseItemData {
    public String image;

    public Href href;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    /**
     * Href is a non-static inner class, so each instance needs an enclosing FeedBannerBean.
     */
    public class Href implements DontObs{
        public String type;
        public String data;
    }

}
