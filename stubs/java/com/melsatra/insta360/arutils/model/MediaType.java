// Stand-in for insta360's MediaType (what kind of media a metadata lookup reads); the SDK is not served.
package com.melsatra.insta360.arutils.model;

public enum MediaType {
    IMAGE, VIDEO, LIVE_STREAM
}
