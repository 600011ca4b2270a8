package com.yixia.videoeditor.commom.utils;

import android.net.Uri;

/**
 * 播放地址的主机名：去掉协议、端口和路径（"http://cdn.example.com:80/v" 得 "cdn.example.com"），空为 ""
 */
public class HostUtils {

    public static String resolveHost(String host) {
        if (host == null || host.length() == 0) {
            return "";
        }
        if (host.contains("://")) {
            String name = Uri.parse(host).getHost();
            return name == null ? "" : name;
        }
        int end = host.length();
        for (char c : new char[]{'/', ':'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return host.substring(0, end);
    }
}
