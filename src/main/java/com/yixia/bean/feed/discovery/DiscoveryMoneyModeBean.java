package com.yixia.bean.feed.discovery;

import com.yixia.bean.feed.base.UserBean;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * Pairs a UserBean with a weight and an amount. Weight and amount are strings that start empty,
 * while user starts null.
 */
public class DiscoveryMoneyModeBean implements BaseItemData {

    public String weight = "";
    public String amount = "";
    public UserBean user;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
