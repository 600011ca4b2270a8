/*
 * Shows a web page in a full-screen dialog with a top bar whose left button closes it and whose
 * title follows the page title. The constructor inflates the layout and sets up the WebView once.
 * show(String), or setUrl followed by show(), then loads the stored URL after the dialog appears.
 * Page titles travel from the chrome client through a Handler message to the top-bar TextView.
 * JavaScript alerts are answered with a native dialog, and downloads are passed to an outside
 * viewer only for http and https links. Show and dismiss events go to an optional
 * DialogStatusListener.
 */
package com.yixia.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.yixia.sdk.R;
import com.yixia.util.AdSdkLog;
import com.yixia.util.ScreenSize;

import java.lang.ref.WeakReference;

public class FullScreenWebDialog extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener {

    private final String TAG = "FullScreenWebDialog";

    /**
     * Optional; while it is null, show and dismiss events are not reported.
     */
    private DialogStatusListener statusListener;

    private WebView webView;

    /**
     * Read only by show(), so changing it while the dialog is up loads nothing until show() runs
     * again.
     */
    private String url;

    /**
     * Message code shared by FullWebChromeClient, which posts a title, and FullHandler, which
     * applies it; both sides must use the same value.
     */
    private static final int MESSAGE_STATE = 0x01;

    public interface DialogStatusListener {
        public void onShow(DialogInterface dialog);

        public void onDismiss(DialogInterface dialog);
    }

    public FullScreenWebDialog(Context context) {
        super(context, R.style.fullscreen_dialog);
        // Inflated without a parent, so the layout root's own size is not applied; the
        // screen-sized LayoutParams below supply it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_full_window, null);
        setContentView(view, new ViewGroup.LayoutParams(ScreenSize.getWidth(context), ScreenSize.getHeight(context)));
        // Must follow setContentView, because init looks up the top bar and the WebView by id.
        init();
    }

    public FullScreenWebDialog setStatusListener(DialogStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public FullScreenWebDialog hideTopbar() {
        // Hides the whole bar, including its close button, so closing then relies on dismiss() or
        // cancel.
        findViewById(R.id.full_window_topbar).setVisibility(View.GONE);
        return this;
    }

    public FullScreenWebDialog show(String url) {
        setUrl(url);
        show();
        return this;
    }

    public FullScreenWebDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Deprecated
    @Override
    public void show() {
        super.show();
        // A null or empty URL still shows the dialog, but with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        setOnShowListener(this);
        setOnDismissListener(this);
        findViewById(R.id.topbar_left).setOnClickListener(this);
        findViewById(R.id.topbar_right).setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.full_window_webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setDomStorageEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setBlockNetworkImage(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        settings.setSupportZoom(true);

        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setInitialScale(100);

        webView.setWebViewClient(new FullWebViewClient());
        // The no-argument Handler constructor binds to the current thread's Looper, so the dialog
        // must be built on a thread that has one; titles are then set on that thread.
        webView.setWebChromeClient(new FullWebChromeClient(getContext(), new FullHandler(
                (TextView) findViewById(R.id.topbar_title))));

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long length) {
                AdSdkLog.d(TAG, "url=" + url);
                Uri uri = Uri.parse(url);
                // Non-web schemes are dropped silently, so no Activity is started for them.
                if (!isWebScheme(uri)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                getContext().startActivity(intent);

            }
        });
    }

    private static boolean isWebScheme(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topbar_left) {
            dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (statusListener != null) {
            statusListener.onShow(dialog);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (statusListener != null) {
            statusListener.onDismiss(dialog);
        }

    }

    private class FullWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, so navigation stays inside
            // the dialog.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

    private class FullWebChromeClient extends WebChromeClient {
        private Context mContext;

        private Handler mHandler;

        private FullWebChromeClient(Context context, Handler handler) {
            mContext = context;
            mHandler = handler;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AdSdkLog.d(TAG, "onJsAlert");
            // Replaces the default alert with a dialog that cannot be cancelled, so the page
            // script stays blocked until OK calls result.confirm().
            AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            // True tells the WebView the alert is handled here, so it shows none of its own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AdSdkLog.d(TAG, "onJsConfirm");
            // Confirm and prompt keep the WebView's default handling and only add a log line.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            AdSdkLog.d(TAG, "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mHandler != null) {
                // Empty titles are skipped, so the top bar keeps the last non-empty title.
                if (!TextUtils.isEmpty(title)) {
                    Message message = new Message();
                    message.what = MESSAGE_STATE;

                    Bundle data = new Bundle();
                    // The "title" key must match the one read in FullHandler.handleMessage.
                    data.putString("title", title);

                    message.setData(data);

                    mHandler.sendMessage(message);
                }
            }

            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the title TextView
     * reachable; once the view is collected, title messages are dropped.
     */
    private static class FullHandler extends Handler {
        private WeakReference<TextView> reference;

        private FullHandler(TextView view) {
            reference = new WeakReference<TextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE:
                    TextView view = reference.get();
                    if (view != null) {
                        if (msg.getData() != null) {
                            view.setText(msg.getData().getString("title"));
                        }
                    }
                    break;

                default:
                    break;
            }

        }

    }

}
