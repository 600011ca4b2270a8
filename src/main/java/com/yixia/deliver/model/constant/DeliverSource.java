package com.yixia.deliver.model.constant;

/** Which part of a feed card was tapped, in the card's delivery reports. */
public class DeliverSource {
    public static final int USER = 1;
    public static final int LIKE = 2;
    public static final int COMMENT = 3;
    public static final int SHARE = 4;
}
