/*
 * Holds one account-history row as public fields; both recycler comparison methods return new
 * zero-length arrays.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

public class AccountHistoryBean implements BaseItemData,Serializable {
    public String from;

    /**
     * A boxed Double, so money can be null, and auto-unboxing a null value throws
     * NullPointerException.
     */
    public Double money;

    public String symbol;

    public int status;

    public String title;

    public String time;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
