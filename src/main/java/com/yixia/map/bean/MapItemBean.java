/*
 * List item for one map hot word entry, holding a data type tag and a picture string, with empty
 * comparison arrays.
 */
package com.yixia.map.bean;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 地图热词
 */
public class MapItemBean implements BaseItemData {
    public int DATA_TYPE = 0;
    public String pic_str = "";

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
