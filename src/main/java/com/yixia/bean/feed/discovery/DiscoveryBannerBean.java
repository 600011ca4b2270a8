/*
 * Groups DiscoveryBannerModeBean entries with a total that is kept as a string. The list starts
 * null, and both comparison methods return empty arrays.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class DiscoveryBannerBean implements BaseItemData {

    public String total;
    public List<DiscoveryBannerModeBean> list;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

}
