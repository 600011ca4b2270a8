/*
 * Represents the empty-state row of a topic list, always of type "nodata", with an isMy flag that
 * starts false. Both comparison methods return empty arrays.
 */
package com.yixia.bean.follow;

import com.yixia.recycler.itemdata.TypeItemData;

public class PoFollowTopicNodataBean implements TypeItemData {

    private boolean isMy;

    @Override
    public String type() {
        return "nodata";
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }
}
