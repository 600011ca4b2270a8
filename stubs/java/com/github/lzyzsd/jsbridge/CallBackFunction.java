// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not served): the answer a handler
// sends back to the page's script.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
