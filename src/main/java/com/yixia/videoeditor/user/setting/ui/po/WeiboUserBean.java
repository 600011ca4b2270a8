/*
 * Serializable recycler item for a user entry; its comparison methods return empty arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

/**
 * 绑定微博用户信息实体
 */

public class WeiboUserBean implements BaseItemData, Serializable {

    /**
     * The "" defaults only hold right after construction; the fields are public, so any caller can
     * still set them to null.
     */
    public String suid = "";

    public String nick = "";

    public String avatar = "";

    public String desc = "";

    public String weibo_nick = "";

    public int v = 0;


    public int relation = 0;//关系


    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
