package com.yixia.recycler.diff;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * Tells whether an old and a new row hold the same item and the same content: equal items are the
 * same.
 */
public class BaseDiffCallBack {

    public boolean areItemsTheSame(BaseItemData oldItem, BaseItemData newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    public boolean areContentsTheSame(BaseItemData oldItem, BaseItemData newItem) {
        return areItemsTheSame(oldItem, newItem);
    }
}
