/*
 * Shows a bottom shop panel that hosts a web page, with a spinning progress icon while pages load
 * and slide-in/slide-out animations for the panel. The constructor inflates the layout, configures
 * the WebView and starts loading straight away, so the member id, role flag and page URL must be
 * known at construction time. Closing runs an exit animation and then calls
 * ShopSwitchListener.shopClose(), which leaves removing the panel from its parent to the owner.
 * The same listener is handed to YXLiveObject so page script can also report shop changes and
 * purchases.
 */
package tv.garvoza.play.view.shop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.util.js.InjectedChromeClient;
import tv.garvoza.play.util.js.YXLiveObject;

public class ShopBottomView extends FrameLayout implements View.OnClickListener{
    private Context context;
    private long memberId;
    private String h5Url;
    private String isMaster;

    public ShopBottomView(Context context, long memberId,String isMaster,String h5Url) {
        super(context);
        this.context = context;
        this.memberId = memberId;
        this.isMaster = isMaster;
        this.h5Url = h5Url;
        init();
    }

    private View close_view;
    private WebView shop_webview;
    private RelativeLayout shop_view;
    private ImageView iv_progress;
    private TextView tag;
    private ObjectAnimator progressAnimator;

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_shop_bottom, this);
        this.close_view = findViewById(R.id.close_view);
        this.shop_webview = (WebView) findViewById(R.id.shop_webview);
        this.shop_view = (RelativeLayout) findViewById(R.id.shop_view);
        this.iv_progress = (ImageView) findViewById(R.id.iv_progress);
        this.tag = (TextView) findViewById(R.id.tag);
        // The owner case needs both the current member's id to match memberId and isMaster to be
        // exactly "1". isMaster must not be null, because equals is called on it. The banner gets
        // different text and colour per case but is hidden in both.
        if (memberId == MemberBean.getInstance().getMemberid() && isMaster.equals("1")) {
            tag.setText("置顶商品可以在您的直播间里有特殊展示哦~");
            tag.setBackgroundColor(Color.parseColor("#f9743a"));
            tag.setVisibility(View.GONE);
        } else {
            tag.setText("点击立即购买，将跳转到淘宝继续你的购买流程");
            tag.setBackgroundColor(Color.parseColor("#ffb501"));
            tag.setVisibility(View.GONE);
        }
        WebSettings setting = shop_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // when nothing is cached.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The name and class are passed to InjectedChromeClient, so they must match what the page
        // script expects to call.
        shop_webview.setWebChromeClient(new CustomChromeClient("YXLiveObject", YXLiveObject.class));
        shop_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including redirects, restarts the spinner; onPageFinished
                // stops it.
                setProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cleanProgress();
            }
        });
        // The query values are appended as-is, without URL encoding, to whatever h5Url contains.
        shop_webview.loadUrl(h5Url+"?memberid="+memberId+"&ismaster="+isMaster+"&secdata="+ SecDataHelper.getSecData());
        close_view.setOnClickListener(this);
    }

    /**
     * Plays the exit animation on the inner panel and only signals the listener once it ends, so
     * the panel stays attached until the owner removes it.
     */
    public void closeView(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shop_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Throws if setShopSwitchListener was never called before the close animation
                // finishes.
                shopSwitchListener.shopClose();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shop_view.startAnimation(animation);
    }

    /**
     * The soft keyboard is hidden first so it does not cover the panel as it slides in.
     */
    public void openView() {
        closeKeybord();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shop_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shop_view.startAnimation(animation);
    }

    public void closeKeybord(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden only for the window this panel
        // is attached to.
        imm.hideSoftInputFromWindow(this.getWindowToken(),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_view:
                closeView();
                break;
        }
    }

    /**
     * Inner, non-static class so alerts can use the enclosing view's context for toasts.
     */
    public class CustomChromeClient extends InjectedChromeClient {
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Page alerts are also shown as a toast; the super call still decides how the dialog
            // result is handled.
            ToastUtil.show(context, message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Any previous animator is cancelled before a new one is made, so repeated page starts never
     * leave two rotations running on the icon.
     */
    private void setProgress() {
        iv_progress.setVisibility(VISIBLE);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofFloat(iv_progress, "rotation", 0f, 360f);
        // One full turn every 800 ms, repeating until cleanProgress cancels it.
        progressAnimator.setDuration(800).setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.start();
    }

    private void cleanProgress() {
        iv_progress.setVisibility(INVISIBLE);
        // This clears only view animations; the ObjectAnimator has to be cancelled separately
        // below, or it would keep rotating the hidden icon.
        iv_progress.clearAnimation();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Callbacks from the panel to its owner: shopClose after the exit animation, and changeShop
     * and shopBuy as routed through YXLiveObject.
     */
    public interface ShopSwitchListener{
        public void changeShop(JSONObject jsonObject);
        public void shopBuy(JSONObject jobj);
        public void shopClose();
    }

    private ShopSwitchListener shopSwitchListener;

    public void setShopSwitchListener(ShopSwitchListener shopSwitchListener) {
        this.shopSwitchListener = shopSwitchListener;
        // A new YXLiveObject instance receives the listener here, so page script calls can reach
        // the same callbacks as the close button.
        new YXLiveObject().setShopListener(shopSwitchListener);
    }
}
