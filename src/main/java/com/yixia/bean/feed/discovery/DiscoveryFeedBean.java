/*
 * Serializable page of FeedBean entries, with a total kept as a string and an impression_id.
 */
package com.yixia.bean.feed.discovery;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

public class DiscoveryFeedBean implements Serializable {

    public String total;
    public List<FeedBean> list;
    public String impression_id;

}
