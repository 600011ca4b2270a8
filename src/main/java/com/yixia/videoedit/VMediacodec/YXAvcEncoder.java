package com.yixia.videoedit.VMediacodec;

/**
 * Java side of the native engine's H.264 encoder; {@code YXVideoEditInterface.getAvcEncInstance()} makes
 * one per caller.
 */
public class YXAvcEncoder {
}
