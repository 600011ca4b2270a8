/*
 * Contract for list items that support diff updates: each item returns the values compared for
 * identity and for content.
 */
package com.yixia.recycler.itemdata;

import java.io.Serializable;

public interface BaseItemData extends Serializable {
    /**
     * 每个itemData提供自己的差异计算部分后才可以使用差异更新
     * @return item是否是同一个item，通过id。不包括itemType前属否相同
     */
    Object[] itemSameCompare();

    /**
     * 每个itemData提供自己的差异计算部分后才可以使用差异更新
     *
     * @return item内容是否相同，排除itemId
     */
    Object[] contentSameCompare();
}
