/*
 * Wraps a list of WeiboUserBean entries as one serializable recycler item; the comparison methods
 * return empty arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class ListWeiboUserBean implements BaseItemData, Serializable {

    /**
     * Stays null until a caller assigns a list.
     */
    public List<WeiboUserBean> list;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
