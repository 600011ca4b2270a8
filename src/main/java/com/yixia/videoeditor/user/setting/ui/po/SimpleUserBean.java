/*
 * Serializable recycler item with public user profile fields and no logic; BlackBean extends it,
 * and both comparison methods return zero-length arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class SimpleUserBean implements BaseItemData,Serializable  {

    /**
     * These String fields start null, unlike WeiboUserBean, whose strings start empty.
     */
    public String suid;

    public String nick;

    public String avatar;

    public String desc;

    public String name;

    public int v;

    public int relation;

    public String reason;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
