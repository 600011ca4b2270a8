package com.yixia.deliver.base.constant;

/** The page a report comes from. */
public class PageSource {
    public static final int FEED_DETAIL = 5;
}
