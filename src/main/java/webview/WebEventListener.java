package webview;

import android.webkit.WebView;

/**
 * 监听用户动作事件
 */
public interface WebEventListener {

    /**
     * h5页面加载回调
     * @param message 动作消息
     */
    void onMessage(EventMessage message);

    /**
     * @param webView
     * @param newProgress 0~100
     */
    void onProgressChanged(WebView webView,int newProgress);

}
