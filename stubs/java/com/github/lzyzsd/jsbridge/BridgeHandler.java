// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served): a handler the page's
// script calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
