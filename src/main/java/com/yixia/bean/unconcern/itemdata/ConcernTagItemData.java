/*
 * A recycler item for a tag whose identity comparison uses only tagName, so tagId plays no part
 * and two items with the same name match.
 */
package com.yixia.bean.unconcern.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

public class ConcernTagItemData implements BaseItemData {

    public String tagName;
    public int tagId;

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{tagName};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
