/*
 * Groups fixed SDK values: the HTTP method and timeouts, the version and OS identifiers, and a
 * debug switch. The ad server host is the exception: it is read from stored preferences on every
 * call rather than fixed in code.
 */
package com.yixia.sdk;

/**
 * 标准对象参数
 */
public class Constants {

    /**
     * HTTP相关常量
     */
    public static final class HTTP {

        public static final String GET = "GET";
        public static final int CONNECT_TIME_OUT = 500;
        public static final int READ_TIME_OUT = 500;
    }

    public static final class CONFIG {

        //SDK版本
        public static final String SDK_VERSION = "2.2.1";
        public static final String OS_TYPE = "3";

        //是否开启调试模式
        public static final boolean INNER_DEBUG = false;
    }

    public static final class URLS {

        /** The ad server's root, as the loader's settings hold it. */
        public static String getHost() {
            return com.yixia.util.ConfigPreferences.getValues(com.yixia.util.ConfigPreferences.ReqPre.ReqHost);
        }
    }
}
