package com.yixia.base;

/** A video's share link: the build's FEED_COPY_BASE_URL with the video's id after it. */
public final class MediaLinkBuilder {
    private MediaLinkBuilder() {
    }

    public static String buildLink(String smid) {
        return AppConfig.getConfig("FEED_COPY_BASE_URL") + (smid == null ? "" : smid);
    }
}
