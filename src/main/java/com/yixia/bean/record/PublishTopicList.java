/*
 * Wraps a list of PublishTopic entries so the whole list can be handled as one recycler item; list
 * starts null until assigned.
 */
package com.yixia.bean.record;

import com.yixia.bean.DontObs;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;

public class PublishTopicList implements DontObs, BaseItemData {
    private static final long serialVersionUID = 1L;

    public ArrayList<PublishTopic> list;

    /**
     * Returns a new empty array each time, offering no fields for comparison.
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
