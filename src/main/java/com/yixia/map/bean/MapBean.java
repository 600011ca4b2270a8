/*
 * Plain list item for map hot words, holding a title, a map string and three MapItemBean slots; it
 * stores nothing and offers empty comparison arrays.
 */
package com.yixia.map.bean;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 地图热词
 */
public class MapBean implements BaseItemData {
    public int TYPE = 0;
    public String title = "";
    public String map_str = "";
    /**
     * These three slots start as null and nothing here assigns them.
     */
    public MapItemBean topicItemBean1;
    public MapItemBean topicItemBean2;
    public MapItemBean topicItemBean3;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
