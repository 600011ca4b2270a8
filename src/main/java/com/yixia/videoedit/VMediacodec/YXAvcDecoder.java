package com.yixia.videoedit.VMediacodec;

/**
 * Java side of the native engine's H.264 decoder; {@code YXVideoEditInterface.getAvcDecInstance()} makes
 * one per caller.
 */
public class YXAvcDecoder {
}
