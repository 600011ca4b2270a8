/*
 * Holds one school name as a search list item. Both comparison methods return empty arrays, so
 * they supply no keys.
 */
package com.yixia.bean.feed.daily;

import com.yixia.recycler.itemdata.BaseItemData;

public class SearchItemSchool implements BaseItemData {

    public String name;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
