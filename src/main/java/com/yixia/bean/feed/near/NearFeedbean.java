/*
 * Serializable page of FeedBean entries with a total kept as a string, and no impression id.
 */
package com.yixia.bean.feed.near;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

public class NearFeedbean implements Serializable {

    public String total;
    public List<FeedBean> list;
}
