package com.yixia.utils;

/**
 * Kinds of a feed's media, as the server names them in meta_data type.
 */
public class FeedDataType {
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String PICTURE = IMAGE;
    public static final String MULTIPLE = "multiple";
    public static final String MULTI_IMAGE = MULTIPLE;
}
