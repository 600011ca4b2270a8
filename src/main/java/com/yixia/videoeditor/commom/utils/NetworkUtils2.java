package com.yixia.videoeditor.commom.utils;

/**
 * 网络状态，同 {@link NetworkUtils}
 */
public class NetworkUtils2 extends NetworkUtils {
}
