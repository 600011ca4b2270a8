/*
 * Topic entry shown as a recycler item, holding a stid, an _id, a name and an isNew flag that
 * starts false.
 */
package com.yixia.bean.record;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

public class PublishTopic implements DontObs, BaseItemData {

    private static final long serialVersionUID = 1L;
    public String stid;
    public long _id;
    public String name;
    public boolean isNew = false ;

    /**
     * Returns a fresh empty array on each call, so no fields are offered for comparison.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
