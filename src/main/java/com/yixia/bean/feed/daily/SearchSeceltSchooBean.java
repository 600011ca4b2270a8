/*
 * Wraps a list of SearchItemSchool entries behind a getter and a setter. The list is null until
 * setList is called, and both comparison methods return empty arrays.
 */
package com.yixia.bean.feed.daily;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class SearchSeceltSchooBean implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    private List<SearchItemSchool> list;

    public List<SearchItemSchool> getList() {
        return list;
    }

    public void setList(List<SearchItemSchool> list) {
        // Keeps the caller's list reference itself, not a copy, so later changes to that list show
        // through getList.
        this.list = list;
    }
}
