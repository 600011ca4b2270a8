/*
 * Base for the persisted search beans, holding an oridebytime column that ORMLite subclasses
 * inherit and sorting instances by it.
 */
package com.yixia.search.bean;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class SearchBeanBase implements BaseItemData, Serializable, Comparable<SearchBeanBase> {
    @DatabaseField()
    public long oridebytime = 0;

    public long getOridebytime() {
        return oridebytime;
    }

    public void setOridebytime(long oridebytime) {
        this.oridebytime = oridebytime;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    /**
     * Sorts with the newest oridebytime first. Equal values return 0, and the subtraction can
     * overflow for extreme values.
     */
    @Override
    public int compareTo(SearchBeanBase o) {
        // Example: this holds 5 and o holds 3, so result is 2 and -1 is returned, placing this
        // ahead of o; with 3 and 5 the result is -2 and 1 is returned.
        long result = this.getOridebytime() - o.getOridebytime();
        if (result > 0) {
            return -1;
        }
        return result < 0 ? 1 : 0;
    }
}
