package com.yixia.bridge.callback;

/** What a page hands a refreshed feed view to answer it; passed along, no members called. */
public interface BridgeCallback {
}
