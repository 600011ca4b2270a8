/*
 * Describes one banner entry as seven public strings: id, name, link, image, online and offline
 * times, and show order. All start empty rather than null, and both comparison methods return
 * empty arrays.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.recycler.itemdata.BaseItemData;

public class DiscoveryBannerModeBean implements BaseItemData {

    public String id = "";
    public String activity_name = "";
    public String url = "";
    public String image = "";
    public String online_time = "";
    public String offline_time = "";
    public String show_order = "";

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
