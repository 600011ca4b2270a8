// Stand-in for the live IM SDK's connection settings (com.imsdk, not served by any registry):
// the server, its port, the SDK code and the timeouts the chat service sets.
package com.imsdk.im.core.client;

public class ImConfig {

    private String host;
    private int port;
    private byte sdkCode;
    private int readTimeout;
    private int heartbeatInterval;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSdkCode(byte sdkCode) {
        this.sdkCode = sdkCode;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }
}
