// Stand-in for insta360's KeyBuilder (the cache key of a media path); the SDK is not served.
package com.melsatra.insta360.arutils.util;

public class KeyBuilder {
    public String buildKey(String path) {
        return path == null ? "" : path;
    }
}
