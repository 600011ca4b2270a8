package com.yixia.videoeditor.utils;

import android.content.Context;

/**
 * 网络状态，见 {@link com.yixia.videoeditor.commom.utils.NetworkUtils}
 */
public class NetworkUtils extends com.yixia.videoeditor.commom.utils.NetworkUtils {
}
