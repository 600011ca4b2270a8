package com.yixia.http;

/**
 * The callback form the ad SDK's config request takes: an XHttpCallback whose answer methods the
 * caller overrides.
 */
public abstract class XHttpHandler extends XHttpCallback {
}
