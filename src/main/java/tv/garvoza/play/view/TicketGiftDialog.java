/*
 * A coupon red-packet dialog that a subclass completes by implementing dismissLiseter, which runs
 * after every dismissal. After show has created the views, setBean fills the header, and setScid
 * must also be called. For an already opened packet, setBean either re-requests the packet or
 * renders the stored coupon HTML. Tapping start sends OpenTicketRedRequest, which reveals either
 * the coupon info with a phone field or a none state, then fades out the shang/xia cover. A valid
 * number enables tv_get, whose GetTicketRedRequest returns HTML that the WebView shows. setDismiss
 * arms an 8-second auto-close that fires only if start was never tapped.
 */
package tv.garvoza.play.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.IMGiftBean;
import tv.garvoza.play.bean.RedGiftBean;
import tv.garvoza.play.bean.TicketBean;
import tv.garvoza.play.net.GetTicketRedRequest;
import tv.garvoza.play.net.OpenTicketRedRequest;
import tv.garvoza.play.util.RedAnimController;

/**
 * @Description: 优惠券红包弹出的dialog
 */

public abstract class TicketGiftDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView iv_head;
    private RelativeLayout back;
    private RelativeLayout shang;
    private ImageView xia;
    private TextView tv_nick;
    private TextView tv_hint;
    private TextView tv_ticket_none;
    private ImageView iv_close;
    private ImageView start;
    private ImageView iv_progress;
    private ImageView iv_colors;
    private ImageView iv_none;
    private TextView tv_name;
    private TextView tv_get;
    private EditText et_tele;
    private TextView tv_count;
    private WebView webView;
    /**
     * Passed unchanged to both the open and the claim requests.
     */
    private String scid;
    /**
     * Holds couponval from a successful open that returned a coupon. It is sent as the coupon code
     * when claiming and stays null otherwise.
     */
    private String code;

    private static final int HANDLER_MSG_DISMISS = 0x0100;
    /**
     * Nothing in this class sends this message; handling it simulates a tap on start.
     */
    private static final int HANDLER_MSG_CLICK = 0x0101;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CLICK:
                    start.performClick();
                    break;
                case HANDLER_MSG_DISMISS:
                    // start is marked selected on its first tap in start(), even when the request
                    // later fails, so any tap cancels the timed close.
                    if (!start.isSelected()) {   //如果没有拆红包，到时关闭
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                    break;
            }
            return true;
        }
    });


    /**
     * Must be set before start or tv_get can be tapped, since both click paths dereference it.
     */
    private RedGiftBean bean;


    private RedAnimController redAnimController;

    private Context context;

    public TicketGiftDialog(Context context) {
        super(context);
        this.context = context;
    }

    public TicketGiftDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_ticketred_dialog);
        ininView();
        initData();
        initListener();
        // Dialog.cancel goes through dismiss, so an outside touch also triggers dismissLiseter.
        setCanceledOnTouchOutside(true);
    }

    private void ininView() {
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        back = (RelativeLayout) findViewById(R.id.back);
        shang = (RelativeLayout) findViewById(R.id.shang);
        xia = (ImageView) findViewById(R.id.xia);
        start = (ImageView) findViewById(R.id.start);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_ticket_none = (TextView) findViewById(R.id.tv_ticket_none);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_colors = (ImageView) findViewById(R.id.iv_colors);
        iv_none = (ImageView) findViewById(R.id.iv_none);
        et_tele = (EditText) findViewById(R.id.et_tele);
        tv_get = (TextView) findViewById(R.id.tv_get);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_name = (TextView) findViewById(R.id.tv_name);
        webView = (WebView) findViewById(R.id.web_ticket);
    }

    private void initData() {
        redAnimController = new RedAnimController();
        setWebView();

    }

    private void initListener() {
        start.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_get.setOnClickListener(this);
        et_tele.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * Fades shang and xia together over 300 ms. Only xia's animator carries the end listener,
     * which then sets both to GONE.
     */
    private void setAnim() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(shang, "alpha", 1f, 0f);
        oa.setDuration(300);
        ObjectAnimator ob = ObjectAnimator.ofFloat(xia, "alpha", 1f, 0f);
        ob.setDuration(300);
        setListtener(ob);
        set.play(oa).with(ob);
        set.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            start(view);
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_get) {
            getTicket();
        }
    }

    /**
     * For an unopened packet, clicks are disabled while the animation runs so no second request
     * starts; onFinish re-enables them. An opened packet shows the spinner instead.
     */
    private void start(View view) {
        view.setSelected(true);
        if (!bean.isOpen()) {   //未拆开才有这个动画
            view.setClickable(false);
            redAnimController.startAnim(view);
        } else {
            setProgress();
        }
        getRedRequest();
    }

    private void getTicket() {
        // tv_get is selected only when MyTextWatcher accepted the number; otherwise taps are
        // ignored.
        if (tv_get.isSelected()) {
            setProgress();
            new GetTicketRedRequest() {
                @Override
                public void onFinish(boolean success, String message, String info) {
                    if (success) {
                        // Non-empty info is HTML. Storing it as the bean's code lets a later
                        // setBean show it directly without a new request. Empty info means no
                        // coupon is left.
                        if (!TextUtils.isEmpty(info)) {
                            bean.setCode(info);
                            showWeb(info);
                        } else {
                            cleanProgress();
                            iv_none.setVisibility(View.VISIBLE);
                            tv_ticket_none.setVisibility(View.VISIBLE);
                            tv_count.setVisibility(View.GONE);
                            tv_get.setVisibility(View.GONE);
                            et_tele.setVisibility(View.GONE);
                        }
                    } else {
                        cleanProgress();
                        ToastUtil.show(context, message);
                    }
                }
            }.start("" + MemberBean.getInstance().getLastloginip(), "" + MemberBean.getInstance().getMemberid(), scid
                    , "" + bean.getGiftid(), "" + bean.getMemberid(), "" + bean.getGifttype(), "" + bean.getCoupontype(), code, et_tele.getText().toString(), "" + bean.getTimestamp());
        }
    }

    private void setWebView() {
        // A colour of 0 is fully transparent, so the dialog's own background shows behind the
        // page.
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setJavaScriptEnabled(true);
        // Page script can call live.confirm() to close the dialog through JsInterface.
        webView.addJavascriptInterface(new JsInterface(), "live");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cleanProgress();
                iv_head.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (isOpenAgain) {
                    setAnim();
                }

            }
        });
    }

    // js通信接口
    class JsInterface {
        @JavascriptInterface
        public void confirm() {
            dismiss();
        }
    }

    private void showWeb(String info) {
        // A null base URL means the HTML string is rendered with no origin for relative links.
        webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
    }

    private void setListtener(ObjectAnimator ob) {
        ob.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shang.setVisibility(View.GONE);
                xia.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public IMGiftBean getBean() {
        return bean;
    }

    /**
     * There are three cases. Unopened leaves start visible. Opened with no code clicks start,
     * which, since isOpen is true, shows the spinner and requests again. Opened with a code
     * renders that HTML directly.
     */
    public void setBean(RedGiftBean bean) {
        this.bean = bean;
        setView(bean);
        if (bean.isOpen()) {    //是已经拆开的
            start.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getCode())) {   //第一次拆开 去请求
                start.performClick();
            } else {                                  //已经拆开过 web展示
                iv_colors.setVisibility(View.INVISIBLE);
                isOpenAgain = true;
                setProgress();
                showWeb(bean.getCode());
            }
        }
    }

    /**
     * Set only on setBean's stored-code branch; it tells onPageFinished to fade the cover.
     */
    private boolean isOpenAgain;

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    private void setView(IMGiftBean bean) {
        tv_nick.setText(bean.getNickname());
        // A nickname of Ann gives "Ann的优惠红包".
        tv_name.setText(String.format("%s%s", bean.getNickname(), "的优惠红包"));
        tv_hint.setText(String.format(Locale.CHINA, "%s %s", bean.getNickname(), "发出了一波优惠券"));
        iv_head.setImageURI(Uri.parse(bean.getAvatar()));
    }

    private void getRedRequest() {
        new OpenTicketRedRequest() {
            @Override
            public void onFinish(boolean success, String message, TicketBean ticketBean) {
                // Re-enabled whatever the outcome, so a failed open can be tapped again.
                start.setClickable(true);
                // isOpen is still its value from before this request. True means the spinner path,
                // so the spinner is cleared here; false means the animation path, which is stopped
                // below.
                if (bean.isOpen()) {      //进入页面点开的  如果不是点开的 start已经会被停掉动画
                    cleanProgress();
                }
                // True when a coupon value came back, despite the name; it selects the coupon
                // display over the none state.
                boolean empty = ticketBean != null && !TextUtils.isEmpty(ticketBean.getCouponval());
                if (success) {
                    if (!bean.isOpen()) {
                        start.setVisibility(View.GONE);
                        redAnimController.stopAnim();
                    }
                    // Once marked open, a later setBean or retap takes the spinner path instead of
                    // the animation.
                    bean.setOpen(true);
                    if (empty) {
                        tv_count.setText(ticketBean.getCouponinfo());
                        iv_colors.setVisibility(View.INVISIBLE);
                        code = ticketBean.getCouponval();
                    } else {
                        iv_none.setVisibility(View.VISIBLE);
                        tv_ticket_none.setVisibility(View.VISIBLE);
                        tv_count.setVisibility(View.GONE);
                        tv_get.setVisibility(View.GONE);
                        et_tele.setVisibility(View.GONE);
                    }
                    setAnim();
                } else {
                    // On failure the bean stays unopened and start stays visible, so the user can
                    // retry.
                    if (!bean.isOpen()) {
                        redAnimController.stopAnim();
                    }
                    ToastUtil.show(context, message);
                }
            }
        }.start("" + MemberBean.getInstance().getLastloginip(), "" + MemberBean.getInstance().getMemberid(), scid,
                "" + bean.getGiftid(), "" + bean.getMemberid(), "" + bean.getTimestamp(), "" + bean.getGifttype(), "" + bean.getCoupontype());
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {


            if (TextUtils.isEmpty(editable.toString())) {
                tv_get.setSelected(false);
            } else if (editable.toString().length() == 11 && editable.toString().startsWith("1")) {
                tv_get.setSelected(true);
            } else tv_get.setSelected(false);

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every close: the close button, JS confirm, the timed close and outside
        // touches.
        dismissLiseter();
    }

    public abstract void dismissLiseter();

    public void setDismiss() {
        // Whether to close is decided when the message fires, 8000 ms later, not when it is armed.
        handler.sendEmptyMessageDelayed(HANDLER_MSG_DISMISS, 8000);
    }

    private ObjectAnimator progressAnimator;

    private void setProgress() {
        iv_progress.setVisibility(View.VISIBLE);
        // The previous animator is cancelled first, so two animators never rotate the same view.
        // Each turn takes 800 ms and repeats until cleanProgress.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        ObjectAnimator bear = ObjectAnimator.ofFloat(iv_progress, "rotation", 0.0F, 360.0F);
        bear.setDuration(800)
                .setRepeatCount(ValueAnimator.INFINITE);
        bear.start();
        progressAnimator = bear;
    }


    private void cleanProgress() {
        iv_progress.setVisibility(View.INVISIBLE);
        // clearAnimation affects only view animations, so the ObjectAnimator is cancelled
        // separately below.
        iv_progress.clearAnimation();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
