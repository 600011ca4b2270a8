package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

/**
 * Holds nick, icon and name, which are null when unset.
 */
public class WeiboSimpleBean implements BaseItemData, Serializable {
    public String nick;

    public String icon;

    public String name;

    /**
     * The empty arrays give the list nothing to diff by.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
