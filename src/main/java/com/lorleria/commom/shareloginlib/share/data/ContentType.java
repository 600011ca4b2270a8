package com.lorleria.commom.shareloginlib.share.data;

/**
 * What a share carries: a web page (title, text, link and picture) or a picture alone.
 */
public enum ContentType {
    WEBPAGE,
    PICTURE
}
