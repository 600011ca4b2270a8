// Stand-in for the legacy WeChat SDK (libammsdk): the API levels of WeChat features.
package com.tencent.mm.sdk.openapi;

public final class Build {
    public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
