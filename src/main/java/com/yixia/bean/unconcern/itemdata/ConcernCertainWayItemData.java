/*
 * A stateless recycler item with no fields; both comparison methods return a new zero-length
 * array.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

public class ConcernCertainWayItemData implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
