/*
 * Routes JSON messages from a WebView page to native toast, dialog and shop actions. Each
 * postMessage call stores its WebView in a static field, then dispatches on the "name" field. The
 * toast and dialog actions use that WebView's context, while stick and buy go to the shared shop
 * listener.
 */
package tv.garvoza.play.util.js;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import org.json.JSONObject;

import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.view.shop.ShopBottomView;

public class YXLiveObject {
    private static WebView webView;
    private static ShopBottomView.ShopSwitchListener listener;

    /**
     * Always returns an empty string; missing params skip dispatch but still record the WebView.
     */
    public static String postMessage(WebView webView, JSONObject requestParams) {
        YXLiveObject.webView = webView;

        String name = requestParams.optString("name");
        JSONObject params = requestParams.optJSONObject("params");
        if (params == null) {
            return "";
        }
        switch (name) {
            case "toast":
                String msg = params.optString("msg");
                showToast(msg);
                break;
            case "dialog":
                showDialog(params.optString("title"), params.optString("msg"));
                break;
            // Requires setShopListener to have run first.
            case "stick":
                listener.changeShop(params);
                break;
            case "buy":
                listener.shopBuy(params);
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * Needs a prior postMessage call to have set webView.
     */
    public static void showToast(String msg) {
        ToastUtil.show(webView.getContext(), msg);
    }

    public static void showDialog(String title, String msg) {
        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(webView.getContext());
        dialogBuild.setTitle(title);
        dialogBuild.setMessage(msg);
        dialogBuild.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the positive button closes this dialog; the back press cannot.
        dialogBuild.setCancelable(false);
        dialogBuild.create();
        dialogBuild.show();
    }

    /**
     * Writes the static field, so the latest call from any instance wins.
     */
    public void setShopListener(ShopBottomView.ShopSwitchListener listener) {
        YXLiveObject.listener = listener;
    }
}
