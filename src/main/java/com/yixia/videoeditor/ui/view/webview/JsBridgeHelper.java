package com.yixia.videoeditor.ui.view.webview;

/**
 * The handler chain of a page under the name its web clients give it.
 */
public class JsBridgeHelper extends WebViewHandlerChain {
}
