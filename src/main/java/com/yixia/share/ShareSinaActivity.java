/*
 * Shows a Weibo compose screen prefilled with a title, an image preview and optional coordinates,
 * then posts the text to Weibo. onCreate reads the intent extras and wires the views, and every
 * text change reruns updateCountTip, which also gates submission in onClick. publish collapses
 * newline runs, appends shareEndTitle and picks one sender: an image-URL post, a local-resource
 * bitmap upload, or a text post with coordinates. Each sender reports through updateShareStatus
 * and sends the user to rebind Weibo on codes from getRetryErrorCodes. The two HTTP senders share
 * pendingRequest, so starting one cancels the other.
 */
package com.yixia.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mp_business.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.ui.BaseActivity;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.UpMediaShareBean;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.bridge.share.BridgeHelper;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.router.UserRouter;
import com.yixia.router.call.RouterCall;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSinaActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView closeButton;
    private EditText textEdit;
    private MpImageView iconView;
    private TextView submitButton;
    /**
     * Set by updateCountTip: true when the text plus shareEndTitle exceeds getMaxLength().
     */
    private boolean overLimit;
    /**
     * Remaining weighted budget from the last updateCountTip; can be negative or fractional
     * because English characters count half.
     */
    private double remainingCount;
    private TextView countTip;
    /**
     * Remote preview URL from the "pic" extra; imageListener empties it when loading fails, which
     * makes sendWithUrl fall back to the default icon string.
     */
    private String picUrl;
    /**
     * When true, publish posts through sendWithUrl instead of the bitmap or location paths.
     */
    private boolean sharePic;
    private int resId;//本地图片资源ID
    private Dialog loadingDialog;
    /**
     * Suffix appended to the post in publish and counted against the limit in updateCountTip.
     */
    private String shareEndTitle;
    /**
     * Created lazily by getWeiboApi and reused for later bitmap uploads.
     */
    private ShareWeiboApi weiboApi;
    /**
     * Share record passed in the intent; updateShareStatus stamps and reports it, and does nothing
     * when it is absent.
     */
    private UpMediaShareBean mediaShareBean;
    /**
     * Parsed from the "location" extra in onCreate; they stay null when parsing fails, so
     * sendWithLocation then leaves the coordinates out.
     */
    private String latitude = null;
    private String longitude = null;
    private String locationText;
    private String location;
    private String title;
    LoginChecker loginHelper;
    /**
     * On a failed load it empties picUrl so a later sendWithUrl posts the default icon URL rather
     * than the one that failed; the other overrides only delegate.
     */
    ControllerListener imageListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            picUrl = "";
            super.onFailure(id, throwable);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }
    };

    /**
     * The login checker is fetched once per activity instance and consulted by onClick before
     * publishing.
     */
    public ShareSinaActivity() {
        loginHelper = LoginHelper.getLoginChecker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            picUrl = getIntent().getStringExtra("pic");
            resId = getIntent().getIntExtra("resId", 0);
            title = getIntent().getStringExtra("title");
            shareEndTitle = getIntent().getStringExtra("share_end_title");
            sharePic = getIntent().getBooleanExtra("issharePic", false);
            locationText = getIntent().getStringExtra("locationText");
            location = getIntent().getStringExtra("location");
            mediaShareBean = (UpMediaShareBean) getIntent().getSerializableExtra("UpMediaShareBean");
            // Coordinates are parsed only when a location label is present; "location" is split on
            // a comma, e.g. "39.9,116.4" gives latitude "39.9" and longitude "116.4". A null
            // string or one without a comma throws, and the exception is swallowed, leaving both
            // null.
            if (StringUtils.isNotEmpty(locationText)) {
                try {
                    String[] temps = location.split(",");
                    latitude = temps[0];
                    longitude = temps[1];
                } catch (Exception e) {
                }
            }
        }

        // Opens with the keyboard shown and pans the window rather than resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.mpuser_share_sinaweibo_dialog);

        closeButton = (ImageView) findViewById(R.id.share_sinaweibo_dialog_close);
        textEdit = (EditText) findViewById(R.id.share_sinaweibo_dialog_text_edit);
        iconView = (MpImageView) findViewById(R.id.share_sinaweibo_dialog_icon);
        submitButton = (TextView) findViewById(R.id.share_sinaweibo_dialog_submit);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // A remote URL takes precedence; otherwise the preview shows the local resource id.
        if (StringUtils.isNotEmpty(picUrl)) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(picUrl))
                    .setControllerListener(imageListener)
                    .build();
            iconView.setController(controller);
        } else {
            PhotoUtils.setImage(iconView, PhotoUtils.getResUri(resId));
        }

        // The watcher is attached before setText(title) below, so the prefilled title is counted
        // as soon as it is set.
        textEdit.addTextChangedListener(textWatcher);
        textEdit.setOnTouchListener(emptyTouchListener);
        countTip = (TextView) findViewById(R.id.left_text_tip);
        // Touching the preview image or the main layout hides the keyboard.
        iconView.setOnTouchListener(hideKeyboardTouchListener);
        findViewById(R.id.share_sinaweibo_dialog_main_layout).setOnTouchListener(hideKeyboardTouchListener);
        updateCountTip();

        Editable text = textEdit.getText();
        Selection.setSelection(text, text.length());
        setSoftInputVisible(true);
        // weiboService must exist before any publish, since both HTTP senders build their requests
        // from it.
        apiClient = ApiClientFactory.getClient();
        weiboService = apiClient.create(WeiboService.class);

        textEdit.setText(title);
    }

    /**
     * Creates the dialog once and reuses it for later submits; onDestroy and the send callbacks
     * dismiss it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogLoading);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.show();
        }

        loadingDialog.show();
    }

    /**
     * When showing, gives textEdit focus first; any exception from DeviceUtils is only printed.
     */
    private void setSoftInputVisible(boolean isShow) {
        try {
            if (isShow) {
                if (!textEdit.isFocused()) {
                    textEdit.setFocusable(true);
                    textEdit.requestFocus();
                }
                DeviceUtils.showSoftInput(this, textEdit);
            } else {
                DeviceUtils.hideSoftInput(this, textEdit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close hides the keyboard and finishes without posting.
        if (id == R.id.share_sinaweibo_dialog_close) {
            setSoftInputVisible(false);
            finish();
        } else if (id == R.id.share_sinaweibo_dialog_submit) {
            // With no network the tap is ignored silently and no loading dialog appears.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }
            if (!loginHelper.checkLogin(this)) {
                ToastUtils.show("请先登陆");
            } else if (!updateCountTip()) {
                ToastUtils.show(R.string.dialog_msg_left_number_invalid_sina);
                return;
            } else {
                // The dialog is shown before publish so the async callbacks, or publish's own
                // early exits, can dismiss it.
                showLoading();
                publish();
                setSoftInputVisible(false);
            }
        }
    }

    /**
     * Returns false so the touched view still receives the event after the keyboard is hidden.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setSoftInputVisible(false);
            return false;
        }
    };

    /**
     * Returns false, leaving all touch handling to the EditText itself.
     */
    private View.OnTouchListener emptyTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including the setText in onCreate, recomputes the remaining count.
            updateCountTip();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window; removing the watcher ignores
        // any exception.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        try {
            textEdit.removeTextChangedListener(textWatcher);
        } catch (Exception e) {
        }
    }

    /**
     * Weighted budget for the post and suffix together; protected so a subclass can change it.
     */
    protected int getMaxLength() {
        return 140;
    }

    /**
     * Returns true when the text fits; blank text counts as fitting and hides the tip. Otherwise
     * each character from getChineseCharCount costs 1 and each from getEnglishCount costs 0.5, for
     * both the trimmed text and shareEndTitle. Example: text counts 130 and 11, suffix counts 8
     * and 0 give 140 - 130 - 5.5 - 8 = -3.5, so the tip shows floor(-3.5) = -4 in red and the
     * method returns false.
     */
    private boolean updateCountTip() {
        String trimStr = StringUtils.trim(textEdit.getText().toString());
        if (StringUtils.isEmpty(trimStr)) {
            countTip.setVisibility(View.GONE);
            overLimit = false;
            return true;
        }

        int len = StringUtils.getChineseCharCount(trimStr);
        double englishLen = StringUtils.getEnglishCount(trimStr) / 2d;
        remainingCount = getMaxLength() - len - englishLen - StringUtils.getChineseCharCount(shareEndTitle)
                - StringUtils.getEnglishCount(shareEndTitle) / 2d;
        // The negated test also treats a NaN result as over the limit.
        if (!(remainingCount >= 0)) {
            overLimit = true;
            countTip.setVisibility(View.VISIBLE);
            int left = (int) Math.floor(remainingCount);
            countTip.setTextColor(getResources().getColor(R.color.red));
            countTip.setText(Integer.toString(left));
            return false;
        } else {
            overLimit = false;
            // Within the limit the tip is hidden, so a count appears only when over.
            countTip.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Replaces each run of consecutive c characters with one space: collapseChar("a\n\nb", '\n')
     * returns "a b" and "\nx" returns " x". Empty input returns an empty string.
     */
    public String collapseChar(String content, char c) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int index = 0;
        boolean isPrevNewLane = false;
        while (index < content.length()) {
            int current = index++;
            char ch = content.charAt(current);
            // 处理空行
            if (ch == c) {
                // 上一个也是空行,则取消该行
                if (isPrevNewLane) {
                    // Appending nothing drops each repeated separator after the first.
                    sb.append("");
                } else {
                    sb.append(" ");
                    isPrevNewLane = true;
                }
            } else {
                sb.append(ch);
                isPrevNewLane = false;
            }
        }
        return sb.toString();
    }

    // 发布
    private void publish() {
        // Uses the current user's stored Weibo binding: no binding finishes with an error toast,
        // an empty token hides the dialog and opens the rebind flow, and otherwise a token is
        // built from the stored token and expiry. The post text is the edited text with newline
        // runs collapsed to spaces, followed by shareEndTitle.
        Oauth2AccessToken token = null;
        String txt = collapseChar(textEdit.getText().toString(), '\n');
        PoSinaWeibo sinaWeibo = UserManager.getInstance().getUser().getSinaWeibo();
        if (sinaWeibo == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.show(this, "微博绑定错误");
            finish();
        } else {
            if (TextUtils.isEmpty(sinaWeibo.getWeiboToken())) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                startBindWeibo2();
            } else {
                token = new Oauth2AccessToken(
                        sinaWeibo.getWeiboToken(),
                        String.valueOf(sinaWeibo.getExpireTime()));
                if (sharePic) {
                    sendWithUrl(token, txt + shareEndTitle, picUrl.replace("https://", "http://"));
                } else {
                    if (resId > 0) {
                        uploadBitmap(txt + shareEndTitle, BitmapFactory.decodeResource(getResources(), resId));
                    } else {
                        sendWithLocation(token, txt + shareEndTitle, latitude, longitude, 0);
                    }
                }

            }
        }
    }

    /**
     * The single in-flight status request; both HTTP senders cancel it before starting another, so
     * a repeated submit replaces the earlier call.
     */
    private ApiCall<String> pendingRequest;
    /**
     * Created in onCreate from ApiClientFactory and used only to build weiboService.
     */
    private ApiCallback apiClient;

    private WeiboService weiboService;

    private void sendWithLocation(Oauth2AccessToken accessToken, String content,
                                  String lat, String lon, Integer is_original) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("status", content);
        params.put("access_token", accessToken.getToken());
        // Each coordinate is sent only when non-empty, so a failed parse in onCreate just posts
        // without location.
        if (!TextUtils.isEmpty(lon)) {
            //添加经纬度
            params.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.put("lat", lat);
        }
        // annotations is a JSON array holding one object, e.g. [{"is_original":0}] for the value
        // publish passes; the request is built and enqueued inside this branch.
        if (is_original != null) {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put("is_original", is_original);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
            params.put("annotations", array.toString());
            pendingRequest = weiboService.postStatus(params);
            pendingRequest.setUseCache(false);
            pendingRequest.setRawResponse(true);
            pendingRequest.setResultOnMainThread(true);
            pendingRequest.enqueue(new ResultCallback() {
                @Override
                public void onComplete(Object o) throws Exception {
                    onSuccess((String) o);
                }

                // Success reports status 0, toasts, finishes, then hands the raw response to the
                // registered share listener if one exists.
                public void onSuccess(String result) throws Exception {
                    updateShareStatus(0);
                    // 关闭加载框
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // 通知发送成功
                    ToastUtils.show(ShareSinaActivity.this.getString(R.string.share_operation_success));
                    finish();
                    if (ShareListenerManager.getInstance().getListener() != null)
                        ShareListenerManager.getInstance().getListener().onComplete(result);
                }

                @Override
                public void onFailed(Throwable e) {
                    super.onFailed(e);
                    // Failure reports status 1 first; the ApiException message is then read as a
                    // JSON body to choose the reaction.
                    updateShareStatus(1);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (e instanceof ApiException) {
                        try {
                            JSONObject jsonObject = new JSONObject(((ApiException) e).getMsg());
                            if (jsonObject != null) {
                                if (jsonObject.has("error_code")) {
                                    // optInt yields 0 when the value is missing or not numeric,
                                    // and boxing an int never gives null; codes in
                                    // getRetryErrorCodes open the rebind flow, others show the
                                    // error text and code.
                                    Integer errorCode = jsonObject.optInt("error_code");
                                    String error = jsonObject.optString("error");
                                    if (errorCode != null) {
                                        if (getRetryErrorCodes().contains(errorCode)) {
                                            startBindWeibo2();
                                        } else {
                                            ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog) + error + errorCode);
                                        }
                                    }
                                } else if (jsonObject.has("status") && jsonObject.optInt("status") != 200) {
                                    ToastUtils.show(jsonObject.optString("msg"));
                                } else {
                                    ToastUtils.show(ShareSinaActivity.this.getString(R.string.share_operation_success));
                                    finish();
                                    if (ShareListenerManager.getInstance().getListener() != null) {
                                        ShareListenerManager.getInstance().getListener().onComplete("");
                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog));
                        }
                    } else {
                        ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog));
                    }
                }
            });
        }
    }

    private void sendWithUrl(Oauth2AccessToken accessToken, String content,
                             String imageUrl) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // A null or empty image URL falls back to the miaopai_icon string resource.
        if (!StringUtils.isNotEmpty(imageUrl)) {
            imageUrl = getResources().getString(R.string.miaopai_icon);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", content);
        params.put("access_token", accessToken.getToken());
        params.put("url", imageUrl);

        pendingRequest = weiboService.postStatusWithUrl(params);
        pendingRequest.setUseCache(false);
        pendingRequest.setRawResponse(true);
        pendingRequest.setResultOnMainThread(true);
        pendingRequest.enqueue(new ResultCallback() {
            @Override
            public void onComplete(Object o) throws Exception {
                onSuccess((String) o);
            }

            public void onSuccess(String result) throws Exception {
                updateShareStatus(0);
                // 关闭加载框
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // 通知发送成功
                ToastUtils.show(ShareSinaActivity.this.getString(R.string.share_operation_success));
                // BridgeHelper is marked only in this sender; the location and bitmap senders do
                // not touch it.
                BridgeHelper.markSuccess();
                finish();
                if (ShareListenerManager.getInstance().getListener() != null)
                    ShareListenerManager.getInstance().getListener().onComplete(result);
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // Failure is marked before any parsing, so JSON and non-JSON failures are both
                // recorded.
                BridgeHelper.markFailure();
                updateShareStatus(1);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Logger.e("weiboshare", "--------> " + e.toString());
                if (e instanceof ApiException) {
                    try {
                        JSONObject jsonObject = new JSONObject(((ApiException) e).getMsg());
                        if (jsonObject != null) {
                            if (jsonObject.has("error_code")) {
                                Integer errorCode = jsonObject.optInt("error_code");
                                String error = jsonObject.optString("error");
                                if (errorCode != null) {
                                    if (getRetryErrorCodes().contains(errorCode)) {
                                        startBindWeibo2();
                                    } else {
                                        ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog) + error + errorCode);
                                    }
                                }
                            } else {
                                // Here a body without error_code is never treated as success: a
                                // non-200 status shows msg, and anything else shows nothing.
                                if (jsonObject.has("status")) {
                                    int status = jsonObject.optInt("status");
                                    if (status != 200) {
                                        ToastUtils.show(jsonObject.optString("msg"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog));
                    }
                } else {
                    ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog));
                }

            }
        });
    }

    /**
     * Builds a fresh list on each call; contains matches the boxed error code because Integer
     * compares by value.
     */
    private ArrayList<Integer> getRetryErrorCodes() {
        Integer[] codes = new Integer[]{21314, 21315, 21316, 21317, 21319, 21327, 21301, 20015, 21332};
        ArrayList<Integer> intCodes = new ArrayList<>();
        for (Integer code : codes) {
            intCodes.add(code);
        }
        return intCodes;
    }

    /**
     * Both branches open the bind-Weibo route through YxRouter and differ only in the expiry hint:
     * it is always shown when getOtherLoginMode() is 3, otherwise only when getBindSinaWeibo() is
     * not 1. Routing errors are printed and ignored, leaving the activity open.
     */
    private void startBindWeibo2() {
        if (UserManager.getInstance().getUser().getOtherLoginMode()
                == 3) {
            ToastUtils.show(R.string.weibo_expired_hint);
            UserRouter router = new YxRouter().createRouterService(this, UserRouter.class);
            RouterCall call = router.startBindWeibo();
            try {
                call.go();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            if (UserManager.getInstance().getUser().getBindSinaWeibo() != 1) {
                ToastUtils.show(R.string.weibo_expired_hint);
            }
            UserRouter router = new YxRouter().createRouterService(this, UserRouter.class);
            RouterCall call = router.startBindWeibo();
            try {
                call.go();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds the API object once from the stored token and the app key, then reuses it; the user
     * must have a Weibo binding, since getSinaWeibo() is dereferenced.
     */
    public ShareWeiboApi getWeiboApi() {
        if (weiboApi == null) {
            PoSinaWeibo sinaWeibo = UserManager.getInstance().getUser().getSinaWeibo();
            Oauth2AccessToken accessToken = new Oauth2AccessToken(
                    sinaWeibo.getWeiboToken(),
                    String.valueOf(sinaWeibo.getExpireTime()));
            setWeiboApi(ShareWeiboApi.create(this, ThirdPartyLoginHelper.WEIBO_APP_KEY, accessToken.getToken()));
        }
        return weiboApi;
    }

    public void setWeiboApi(ShareWeiboApi weiboApi) {
        this.weiboApi = weiboApi;
    }

    /**
     * Uploads only when the user isWeibo(); otherwise nothing is sent.
     */
    private void uploadBitmap(String content, Bitmap bmp) {
        if (UserManager.getInstance().getUser().isWeibo()) {
            getWeiboApi().upload(content, bmp, "", "", new RequestListener() {
                @Override
                public void onComplete(String response) {
                    // Success reports status 0, toasts and finishes; onDestroy then dismisses the
                    // loading dialog.
                    updateShareStatus(0);
                    Logger.systemErr("onComplete " + response);
                    ToastUtils.show(R.string.share_operation_success);
                    finish();
                }

                @Override
                public void onWeiboException(WeiboException exception) {
                    Logger.systemErr("onError " + exception.getMessage());
                    updateShareStatus(1);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    try {
                        // An error message that is not JSON shows the generic error toast.
                        JSONObject jsonObject = new JSONObject(exception.getMessage());
                        // A message without error_code gives 0, which is not a retry code, so the
                        // toast shows the generic text followed by 0.
                        Integer errorCode = jsonObject.optInt("error_code");
                        if (errorCode != null) {
                            if (getRetryErrorCodes().contains(errorCode)) {
                                startBindWeibo2();
                            } else {
                                ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog) + errorCode);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(ShareSinaActivity.this.getString(R.string.send_weibo_error_dialog));
                    }
                }
            });
        }
    }

    /**
     * Stamps the status (0 on success, 1 on failure in the callbacks) onto the intent's share bean
     * and reports it through DeliverManager; without a bean nothing is reported.
     */
    private void updateShareStatus(int status) {
        if (mediaShareBean != null) {
            mediaShareBean.status = status;
            DeliverManager.getInstance().report(mediaShareBean);
        }
    }
}
