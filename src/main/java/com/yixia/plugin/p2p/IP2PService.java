package com.yixia.plugin.p2p;

/**
 * Network type codes passed to UpdateNetType: 0 means 4G and 1 means WiFi.
 */
public interface IP2PService {

    static final public int  NET_TYPE_4G  = 0;
    static final public int  NET_TYPE_WIFI= 1;

    /**
     * 初始化
     *
     * @param p2pDir    配置生成文件夹
     * @param idType    idtype
     * @param uid       唯一id
     * @param localPort 端口
     */
     int InitP2P(String p2pDir, String idType, int uid, String localPort);

    /**
     * 释放
     */
     int CleanUpCore();

    /**
     * 获取端口号
     */
     short GetHttpPort();


    /**
     * 网络类型变化
     * @param currentNetType 0 4G，1 WiFi
     */
     void UpdateNetType(int currentNetType);

}
