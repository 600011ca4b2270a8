package com.yixia.base.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态，见 {@link com.yixia.videoeditor.commom.utils.NetworkUtils}
 */
public class NetworkUtils extends com.yixia.videoeditor.commom.utils.NetworkUtils {

    /** 本机第一个非回环地址，useIPv4 为 true 时只取 IPv4；没有时为空串 */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }
}
