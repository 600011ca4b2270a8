/*
 * List item with no fields of its own; both compare methods return new empty arrays.
 */
package com.yixia.search.bean;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

//搜索标题和搜索历史记录
public class SearchHistoryBean implements BaseItemData, Serializable {


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
