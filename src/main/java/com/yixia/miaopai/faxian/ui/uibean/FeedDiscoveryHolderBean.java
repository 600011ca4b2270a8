/*
 * Carries one discovery row: three item beans, plus a holder type code that type() returns as a
 * string.
 */
package com.yixia.miaopai.faxian.ui.uibean;

import com.yixia.recycler.itemdata.TypeItemData;

import java.io.Serializable;

/**
 * 发现页一个条目中三个位置的数据
 */

public class FeedDiscoveryHolderBean implements Serializable,TypeItemData {
    public FeedDiscoveryItemBean feedDiscoveryItemBean1;
    public FeedDiscoveryItemBean feedDiscoveryItemBean2;
    public FeedDiscoveryItemBean feedDiscoveryItemBean3;
    public int FEED_HOLDER_TYPE = 0;



    @Override
    public Object[] itemSameCompare() {
        // The key is item 1's position followed by its picture url; for example, position 3 with
        // "a.jpg" gives "3a.jpg", and with no item 1 the key is the empty string.
        return new Object[]{ (feedDiscoveryItemBean1!=null)?(String.valueOf(feedDiscoveryItemBean1.ALL_BEANS_POSTION)+feedDiscoveryItemBean1.pic_str):""
        };
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    @Override
    public String type() {
        return String.valueOf(FEED_HOLDER_TYPE);
    }
}
