/*
 * A recycler item with no fields; both comparison methods return zero-length arrays, so no
 * instance offers any value to compare.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

public class FollowmineNotificationBean implements BaseItemData {
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
