/*
 * Placeholder row for DetailSpaceViewHolder; its identity array holds only posID and its content
 * array is empty.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 详情页 占位ItemData
 */

public class DetailSpaceItemData implements BaseItemData {
    public String posID = "";
    @Override
    public Object[] itemSameCompare() {
        return new Object[]{posID};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
