/*
 * Hooks WebView URL loading so that tel: links open the phone dialer and every other URL is
 * allowed through; bindWebView does nothing, and context comes from init.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.js_library.BridgeWebView;
import com.yixia.module.common.ui.interfaces.WebViewService;

@Route(path = "/home/webservice", name = "浏览器")
public class BrowserWebService implements WebViewService {

    public Context context;

    @Override
    public void bindWebView(BridgeWebView webView, Fragment fragment) {

    }

    /**
     * Returns false once a tel: URL has been handed to the dialer, and true otherwise, including
     * for tel: URLs while context is still null.
     */
    @Override
    public boolean canHandleUrl(String url) {
        //点击tel协议无弹框拨号
        if (url.startsWith("tel:") && context != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // NEW_TASK is needed because context may not be an Activity when startActivity is
            // called.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the dialer with the number in the url.
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
