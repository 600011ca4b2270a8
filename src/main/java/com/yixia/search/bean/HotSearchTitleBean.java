/*
 * Holds a title and an integer type for one list item, defaulting to empty and 0; both compare
 * methods return empty arrays.
 */
package com.yixia.search.bean;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

//热门搜索两个日期 的显示
public class HotSearchTitleBean implements BaseItemData, Serializable {
    public String title="";
    public int type=0;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
