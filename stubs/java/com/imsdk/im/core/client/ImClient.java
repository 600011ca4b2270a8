// Stand-in for the live IM SDK's client (com.imsdk, not served by any registry): it takes the
// settings and the calls but opens no connection and sends to no one, so its state stays 0 (not
// connected) and no callback is ever made.
package com.imsdk.im.core.client;

import com.imsdk.im.core.client.callback.ImCallback;

public class ImClient {

    private final ImConfig config;
    private final ImCallback callback;

    private ImClient(ImConfig config, ImCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public static ImClient create(ImConfig config, ImCallback callback) {
        return new ImClient(config, callback);
    }

    /** 0 not connected; the SDK's 1 (connecting) and 3 (connected) are never reached here. */
    public int getState() {
        return 0;
    }

    public void connect() {
    }

    public void login(String memberId, String secData) {
    }

    public void updateToken(String token) {
    }

    public void startHeartbeat() {
    }

    public void chat(String json, String ackId) {
    }

    public void leaveRoom() {
    }

    public void sendIntValue(int value) {
    }

    public void sendLongValue(String key, long value) {
    }

    public void sendRequest(int reqid, int gid) {
    }

    public void setMaster(int masterid) {
    }

    public void replySwitchFlow(long memberId, boolean agree) {
    }

    public void setAutoReconnect(boolean autoReconnect) {
    }

    public void close() {
    }
}
