/*
 * Holds a single title string as a list item. The title starts null, and both comparison methods
 * return empty arrays.
 */
package com.yixia.bean.feed.daily;

import com.yixia.recycler.itemdata.BaseItemData;

public class NearSchoolTitleBean implements BaseItemData {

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
