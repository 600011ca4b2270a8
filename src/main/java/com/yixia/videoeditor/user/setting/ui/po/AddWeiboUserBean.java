/*
 * Carries a total count and a weibo_id, both starting at zero, as a serializable recycler item
 * whose comparison methods return empty arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class AddWeiboUserBean implements BaseItemData, Serializable {
    public int total = 0;
    public long weibo_id = 0;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
