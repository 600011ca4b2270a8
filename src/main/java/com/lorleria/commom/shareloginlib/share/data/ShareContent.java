package com.lorleria.commom.shareloginlib.share.data;

/**
 * The content handed to a platform sharer. imageUrl is a local image path.
 */
public class ShareContent {
    public ContentType contentType;
    public String title;
    public String description;
    public String url;
    public String imageUrl;
}
