// Stand-in for insta360's UriUtils (the path the native reader takes for an http image); the SDK is not served.
package com.melsatra.insta360.arutils.util;

public class UriUtils {
    public static String resolve(String path) {
        return path;
    }
}
