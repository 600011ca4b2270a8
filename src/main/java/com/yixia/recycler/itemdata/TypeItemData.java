/*
 * Item data that also supplies its own type string for diffing.
 */
package com.yixia.recycler.itemdata;

public interface TypeItemData extends BaseItemData {
    /**
     * 每个itemData提供自己的差异ItemData类型
     * @return item返回的item类型
     */
    String type();
}
