/*
 * Pairs a TopicHeaderBean with a long total in public fields for use as a recycler item; both
 * comparison methods return empty arrays.
 */
package com.yixia.bean.topic;

import com.yixia.recycler.itemdata.BaseItemData;

public class TopicHeaderDataBean implements BaseItemData {

    public TopicHeaderBean topic;

    public long total;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
