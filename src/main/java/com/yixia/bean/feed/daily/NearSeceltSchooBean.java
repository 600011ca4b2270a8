/*
 * Wraps a list of NearItemSchool entries behind a getter and a setter. The list is null until
 * setList is called, and both comparison methods return empty arrays.
 */
package com.yixia.bean.feed.daily;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class NearSeceltSchooBean  implements BaseItemData {

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    private List<NearItemSchool> list;

    public List<NearItemSchool> getList() {
        return list;
    }

    public void setList(List<NearItemSchool> list) {
        // Keeps the caller's list reference itself, not a copy, so later changes to that list show
        // through getList.
        this.list = list;
    }
}
