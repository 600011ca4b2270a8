/*
 * Activity shown as a dialog where the user edits a share text, with an emoticon panel and a
 * thumbnail, and posts it to Sina Weibo. onCreate reads the intent extras, fills the thumbnail and
 * text box, and checkTextLength keeps a weighted 140-character budget. Pressing submit calls
 * share(), which picks one of three routes: a status with a picture URL, a bundled drawable
 * uploaded through the Weibo SDK, or a plain status with optional coordinates. The two AsyncTask
 * routes send the request off the UI thread, then handleResult dismisses the shared loadingDialog
 * and sorts server error codes into an error dialog, a re-bind flow or a toast. The tag on
 * emotionButton (0 or 1) records whether the emoticon panel is showing, and every listener that
 * hides the panel resets it.
 */
package com.yixia.videoeditor.share.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ShareHelper;
import com.yixia.videoeditor.login.newui.BindWeiboActivity;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.emoticon.EmoticonPanel;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.home.action.HomeActionTracker;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.widget.toast.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：分享到新浪微博
 */
public class ShareSinaDialog extends BaseActivity implements View.OnClickListener{
    private ImageView closeButton; // 关闭按钮
    private EditText editText; // 编辑框
    private SimpleDraweeView thumbnailView; // 缩略图
    private ImageView emotionButton;//表情按钮
    private TextView submitButton; // 提交按钮
    private GridView emoticonGrid; // 表情面板
    private EmoticonPanel emoticonPanel;
    private String scid; // 视频的id
    private String picUrl; // 分享视频的缩略图
    private String shareTitle; // 分享的文本
    /**
     * Set by checkTextLength together with its return value; the submit path reads the return
     * value, not this field.
     */
    private boolean overLimit; //超出字数限制时为true,否则为false
    /**
     * Can be fractional because English characters count as half, for example 139.5 after one
     * Latin letter with an empty endTitle.
     */
    private double leftCount; // 标题的剩余数
    private TextView leftTipText; // 剩余字数提示
    private Dialog loadingDialog; // 加载中的dialog
    /**
     * Appended after the user's text in every share route and also subtracted from the budget in
     * checkTextLength, so the user only has the space left after it.
     */
    private String endTitle;// 集锦结束语
    /**
     * Created lazily in share(), which always runs before an AsyncTask's handleResult calls
     * shareReport on it.
     */
    private FeedUtils feedUtils; // 该页面所需要用的工具类
    /**
     * When true, share() takes the picture-URL route ahead of the resId and location routes.
     */
    private boolean isSharePic; 
    private ShareHelper shareHelper;
    private String locationText = null; // 所在地信息
    /**
     * Expected as "latitude,longitude"; onCreate splits it only when locationText is non-empty.
     */
    private String location = null; // 经纬度
    private String latitude = null;
    private String longitude = null;
    /**
     * A positive drawable id is used as the placeholder thumbnail and also selects the bitmap
     * upload route in share().
     */
    private int resId;
    /**
     * Filled on first use by getErrorMessages and reused afterwards.
     */
    private HashMap<Integer, String> errorMessages;
    /**
     * Created on first use by getWeiboApi unless setWeiboApi has already supplied one.
     */
    private ShareWeiboApi weiboApi;
    /**
     * Fresco 图片加载监听，失败时显示默认图标
     */
    ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
        }

        // On load failure the thumbnail falls back to the app icon.
        @Override
        public void onFailure(String id, Throwable throwable) {
                ImageLoader.display(thumbnailView,
                        ImageLoader.getResourceUri(R.drawable.app_icon));
                // Clearing picUrl means a later picture-URL share sends an empty URL, so
                // sendRequest in shareStatusWithPicUrl substitutes the URL from the string
                // resource instead of the address that failed.
                picUrl = "";
            super.onFailure(id, throwable);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }
    };
    /**
     * 点击图片或空白处时隐藏键盘和表情面板
     */
    private View.OnTouchListener hideInputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            setSoftInputVisible(false);
            setEmoticonPanelVisible(false);
            emotionButton.setTag(0);
            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            return false;
        }
    };
    // 点击输入框时隐藏表情面板
    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            setEmoticonPanelVisible(false);
            emotionButton.setTag(0);
            return false;
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            scid = getIntent().getStringExtra("scid");
            picUrl = getIntent().getStringExtra("pic");
            resId = getIntent().getIntExtra("resId", 0);
            shareTitle = getIntent().getStringExtra("title");
            endTitle = getIntent().getStringExtra("share_end_title");
            isSharePic = getIntent().getBooleanExtra("issharePic", false);
            locationText = getIntent().getStringExtra("locationText");
            location = getIntent().getStringExtra("location");
            // Coordinates are parsed only when a location label is present. For "30.5,114.3",
            // latitude becomes "30.5" and longitude "114.3". Any exception, such as a null
            // location or a string with no comma, is swallowed and leaves both null, so
            // sendRequest then omits lat and long.
            if (StringUtils.isNotEmpty(locationText)) {
                try {
                    String[] parts = location.split(",");
                    // 纬度
                    latitude = parts[0];
                    // 经度
                    longitude = parts[1];
                } catch (Exception e) {
                }

            }
        }
        shareHelper = new ShareHelper();
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the screen appears, and ADJUST_PAN
        // shifts the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.share_sinaweibo_dialog);
        
        closeButton = (ImageView) findViewById(R.id.share_sinaweibo_dialog_close);
        editText = (EditText) findViewById(R.id.share_sinaweibo_dialog_text_edit);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.share_sinaweibo_dialog_icon);
        emotionButton = (ImageView) findViewById(R.id.share_sinaweibo_dialog_emotion);
        submitButton = (TextView) findViewById(R.id.share_sinaweibo_dialog_submit);
        emoticonGrid = (GridView) findViewById(R.id.share_sinaweibo_dialog_emoticon_grid_view);
        closeButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The panel is bound to editText, so picking an emoticon writes into the text box.
        emoticonPanel = new EmoticonPanel(this, editText, emoticonGrid);
        emoticonPanel.setupEmoticon();
        // A remote thumbnail goes through Fresco with controllerListener attached, so a failed
        // load can fall back; otherwise the drawable resId is shown, or the app icon when resId is
        // 0.
        if (StringUtils.isNotEmpty(picUrl)) {
            AbstractDraweeController mController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(picUrl)).setControllerListener(controllerListener)
            .build();
            thumbnailView.setController(mController);
        } else {
            ImageLoader.display(
                thumbnailView,
                ImageLoader.getResourceUri(resId > 0 ? resId
                    : R.drawable.app_icon));
        }
        // Tag 0 means the emoticon panel is hidden; onClick flips it between 0 and 1.
        emotionButton.setTag(0);
        editText.addTextChangedListener(textWatcher);
        editText.setOnTouchListener(editTouchListener);
        leftTipText = (TextView) findViewById(R.id.left_text_tip);
        thumbnailView.setOnTouchListener(hideInputTouchListener);
        findViewById(R.id.share_sinaweibo_dialog_main_layout).setOnTouchListener(hideInputTouchListener);
        // This first check runs on the empty box and hides the tip. The setText below fires
        // textWatcher, which was already attached, and that recomputes the count for the prefilled
        // title.
        checkTextLength();
        if (StringUtils.isNotEmpty(shareTitle)) {
            editText.setText(DraftTitleFormatter.format(this, shareTitle));
        }
        Editable ea = editText.getText();
        // Places the caret after the prefilled title so typing appends to it.
        Selection.setSelection(ea, ea.length());
        setSoftInputVisible(true);
        enableLayoutListener();
     }
    // 显示加载dialog
       private void showLoadingDialog() {
           if (loadingDialog == null) {
               loadingDialog = new Dialog(this, R.style.DialogLoading);
               loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               loadingDialog.setContentView(R.layout.dialog_loading);
               loadingDialog.show();
           }
           loadingDialog.show();
       }
  // 是否展示软件盘
    /*
     * flag true：展示 false：隐藏
     */
       private void setSoftInputVisible(boolean flag) {
           try {
               if (flag) {
                   if (!this.editText.isFocused()) {
                       this.editText.setFocusable(true);
                       this.editText.requestFocus();
                   }
                   DeviceUtils.showSoftInput(this, this.editText);
               } else {
                   DeviceUtils.hideSoftInput(this, this.editText);
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
       

    @Override
    public void onClick(View v) {
        // Submit runs in this order: network check, length check, show the loading dialog, start
        // the share, then hide the keyboard and the panel. A failed check returns before the
        // dialog appears.
        switch (v.getId()) {
        case R.id.share_sinaweibo_dialog_submit:
            if (!NetworkUtils.isNetworkAvailable(this)) {
                NetworkErrorHandler.showNoNetwork();
                return;
            }  
            // checkTextLength returns false only when the weighted remaining count is negative.
            if (!checkTextLength()) {
                ToastUtils.show(R.string.dialog_msg_left_number_invalid_sina);
                return;
            } else {
               showLoadingDialog();
               share();
               setSoftInputVisible(false);
               setEmoticonPanelVisible(false);
               return;
            }
            
        case R.id.share_sinaweibo_dialog_emotion:
            // 显示或隐藏表情键盘
           
            int isEmotionPanel = (Integer) emotionButton.getTag();
            // Opening the panel hides the keyboard first and closing it reopens the keyboard, so
            // the two never show at the same time.
            if (isEmotionPanel == 0) {
                setSoftInputVisible(false);
                setEmoticonPanelVisible(true);
                emotionButton.setTag(1);
            }else{
                setEmoticonPanelVisible(false);
                setSoftInputVisible(true);
                 emotionButton.setTag(0);
            }
            return;
            
        case R.id.share_sinaweibo_dialog_close:
            setSoftInputVisible(false);
            setEmoticonPanelVisible(false);
            finish();
            return;

        default:
            break;
        }
        
    }
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
     // 显示和隐藏表情面板
    /*
     * flag true：显示 false 隐藏
     */
        private void setEmoticonPanelVisible(boolean flag) {
            if (flag) {
                emoticonGrid.setVisibility(View.VISIBLE);
                emotionButton.setImageResource(R.drawable.forward_dialog_input_selector);
            }else{
                emoticonGrid.setVisibility(View.GONE);
                emotionButton.setImageResource(R.drawable.forward_dialog_emotion_selector);
            }
        }
        /**
         * checkTextLength reads the budget through this method, so a subclass can override it to
         * change the limit.
         */
        protected int getMaxTextLength() {
            return 140;
        }
        /* 最大140个字符 */
              /**
         * 监听输入框内容的变化，做出响应
         */
        private TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkTextLength();
            }
        };
                
                // 计算剩余字数并更新提示，未超出限制时返回true
                private boolean checkTextLength() {

                    boolean isShowLeftTip = false;
                    String s = editText.getText().toString();
                    s = StringUtils.trim(s);
                    // Blank or whitespace-only text hides the tip and returns true without
                    // counting endTitle, so submit is allowed.
                    if (StringUtils.isEmpty(s)) {
                        leftTipText.setVisibility(View.GONE);
                        overLimit = false;
                    } else {
                        int lengthOfchinese = StringUtils.getChineseCharCount(s);
                        double lenOfEnglish = StringUtils.getEnglishCount(s) / 2.0;
                        // The value is turned into a String and parsed back to a double, which
                        // gives the same number as the arithmetic itself.
                        s = String.valueOf((getMaxTextLength() - lengthOfchinese - lenOfEnglish
                                - StringUtils.getChineseCharCount(endTitle)
                                - StringUtils.getEnglishCount(endTitle) / 2.0));

                        this.leftCount = Double.valueOf(s);

                        if (this.leftCount >= 0) {
                            overLimit = false;
                            leftTipText.setVisibility(View.GONE);
                        } else {
                            isShowLeftTip = true;
                            overLimit = true;
                            leftTipText.setVisibility(View.VISIBLE);
                        }
                    }

                    if (isShowLeftTip) {
                        // Flooring rounds toward more negative values, so -0.5 is shown as -1
                        // rather than 0.
                        int left = (int) Math.floor(this.leftCount);
                        leftTipText.setTextColor(this.getResources().getColor(R.color.red));
                        leftTipText.setText(Integer.toString(left));
                        return false;
                    } else {
                        return true;
                    }
                }
                /**
                 * 将连续出现的指定字符替换为一个空格
                 * @param text
                 * @param lastReplace
                 * @return
                 */
               public String replaceNewlines(String text, char lastReplace) {
                   if (StringUtils.isEmpty(text))
                       return "";
                   StringBuffer s = new StringBuffer();
                   boolean hasReplace = false;
                   for (int i = 0; i < text.length(); i++) {
                       char c = text.charAt(i);
                       if (c == lastReplace) {
                           if (hasReplace) {
                               // Later characters in a run add nothing, which collapses the run
                               // into the one space already written.
                               s.append("");
                           } else {
                               s.append(" ");
                           }
                           hasReplace = true;
                       } else {
                           hasReplace = false;
                           s.append(c);
                       }
                   }


                    return s.toString();
                }
                
                // 分享运行方法
                private void share() {
                    if (feedUtils == null) {
                        feedUtils = new FeedUtils(this);
                    }
                    String title = editText.getText().toString();
                    title = replaceNewlines(title, '\n');
                    if (isSharePic) {
                        shareStatusWithPicUrl(AccessTokenKeeper.readAccessToken(this), title + endTitle, picUrl.replace("https://", "http://"));
                    } else if(resId>0){
                        shareImage(title + endTitle, BitmapFactory.decodeResource(getResources(), resId));
                    }else {
                        // isOriginal is passed as 0, so the request always carries the annotations
                        // field.
                        shareStatusWithLocation(AccessTokenKeeper.readAccessToken(this), title + endTitle, latitude,longitude,0);
                    }
                }
        /**
         * Network work runs in doInBackground through sendRequest, and handleResult runs on the UI
         * thread from onPostExecute, where it can touch views and the dialog.
         */
        private void shareStatusWithLocation(final Oauth2AccessToken accessToken, final String content, final String latitude,final String longitude,final Integer isOriginal){
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return sendRequest(params);
                }

                @Override
                protected void onPostExecute(String result) {
                   handleResult(result);
                }

                // Builds form parameters from the status text and access token. lat and long are
                // added only when non-empty, and a non-null isOriginal becomes annotations, for
                // example [{"is_original":0}]. It returns the raw response body, or the literal
                // "Exception" when anything throws.
                protected String sendRequest(Void... params) {
                    String weiboShareUrl = "";
                    try {
                        HashMap<String, Object> paramsSina = new HashMap<String, Object>();
                        paramsSina.put("status", content);
                        paramsSina.put("access_token", accessToken.getToken());
                        if(!TextUtils.isEmpty(longitude)){
                            paramsSina.put("long",longitude);
                        }
                        if(!TextUtils.isEmpty(latitude)){
                            paramsSina.put("lat",latitude);
                        }
                        if(null != isOriginal){
                            JSONArray array = new JSONArray();
                    
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("is_original",isOriginal);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    
                            array.put(jo);
                            paramsSina.put("annotations",array.toString());
                        }
                        weiboShareUrl = "https://api.weibo.com/2/statuses/update.json";
                        // The same variable now holds the response body from ApiClient, not the
                        // endpoint.
                        weiboShareUrl = ApiClient.request(weiboShareUrl, paramsSina, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        weiboShareUrl = "Exception";
                    }
                    return weiboShareUrl;
                }

                // Steps in order: dismiss the dialog, return silently on the "Exception" marker,
                // show an error toast on an empty body, then parse the JSON. An error_code is
                // handled and reported as a failure, a status other than 200 toasts its msg, and
                // anything else counts as success.
                protected void handleResult(String result) {
                    super.onPostExecute(result);
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    // A thrown request ends with only the dialog dismissed; no toast is shown.
                    if (StringUtils.isNotEmpty(result) && StringUtils.equals(result, "Exception")) {
                        return;
                    }
                    if (StringUtils.isEmpty(result)) {
                        ToastUtils.show(getString(R.string.send_weibo_error_dialog));
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null) {
                            if (json.has("error_code")) {                        
                                // optInt is autoboxed into a non-null Integer, so the null check
                                // below always passes.
                                Integer errorCode = json.optInt("error_code");
                                String msg = json.optString("error");
                                if (errorCode != null) {
                                    // Codes in the share-error list show a dialog with their
                                    // mapped message, codes in the login-expired list start
                                    // rebindWeibo, and any other code shows a toast with the
                                    // server's error text and the code.
                                    if (getShareErrorCodes().contains(errorCode)) {
                                        NetworkErrorHandler.showErrorDialog(getString(R.string.Sina_Weibo_share_err), getErrorMessages().get(errorCode));
                                    } else if (getLoginExpiredCodes().contains(errorCode)) {
                                        rebindWeibo();
                                    } else {
                                        ToastUtils.show(getString(R.string.send_weibo_error_dialog) + msg + errorCode);
                                    }
                                }
                                // 上报分享结果：失败
                                if (StringUtils.isNotEmpty(scid)) {
                                    feedUtils.shareReport(VideoApplication.getUser().token, scid, 3, 0);
                                }
                                return;
                            } else if (json.has("status") && json.optInt("status") != 200) {
                                String errMsg = json.optString("msg");
                                ToastUtils.show(errMsg);
                                return;
                            }
                            // The ShareManager callback and the success toast run before the
                            // report, and finish comes before the tracker listener is told.
                            ShareManager.getInstance().onShareSuccess();
                            ToastUtils.show(getString(R.string.send_weibo_success_dialog));
                            // 上报分享结果：成功
                            if (StringUtils.isNotEmpty(scid)) {
                            feedUtils.shareReport(VideoApplication.getUser().token, scid, 3, 1);
                            }
                            finish();
                            if(HomeActionTracker.getInstance().getShareListener() != null){
                            HomeActionTracker.getInstance().getShareListener().onShareComplete();
                            }
                          
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }.execute();
        
        }
        
        // 分享运行方法
        private void shareStatusWithPicUrl(final Oauth2AccessToken accessToken, final String content,
                final String picUrl) {

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return sendRequest(params);
                }

                @Override
                protected void onPostExecute(String result) {
                    handleResult(result);
                }

                protected String sendRequest(Void... params) {
                    String weiboShareUrl = "";
                    try {
                        HashMap<String, Object> paramsSina = new HashMap<String, Object>();
                        paramsSina.put("status", content);
                        paramsSina.put("access_token", accessToken.getToken());
                        /*
                         * 分享的url
                         */
                        paramsSina.put("url", StringUtils.isNotEmpty(picUrl) ? picUrl : getResources()
                                .getString(R.string.miaopai_icon));
                        weiboShareUrl = "https://upload.api.weibo.com/2/statuses/upload_url_text.json";
                        weiboShareUrl = (ApiClient.request(weiboShareUrl, paramsSina, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                        weiboShareUrl = "Exception";
                    }
                    return weiboShareUrl;
                }

                protected void handleResult(String result) {
                    super.onPostExecute(result);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (StringUtils.isNotEmpty(result) && StringUtils.equals(result, "Exception")) {
                        return;
                    }
                    if (StringUtils.isEmpty(result)) {
                        ToastUtils.show(getString(R.string.send_weibo_error_dialog));
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null) {
                            if (json.has("error_code")) {
                                Integer errorCode = json.optInt("error_code");
                                if (errorCode != null) {
                                    if (getShareErrorCodes().contains(errorCode)) {
                                        NetworkErrorHandler.showErrorDialog(getString(R.string.Sina_Weibo_share_err), getErrorMessages().get(errorCode));
                                    } else if (getLoginExpiredCodes().contains(errorCode)) {
                                        rebindWeibo();
                                    } else {
                                        ToastUtils.show(getString(R.string.send_weibo_error_dialog) + errorCode);
                                    }
                                }
                                return;
                            } else if (json.has("status") && json.optInt("status") != 200) {
                                String errMsg = json.optString("msg");
                                ToastUtils.show(errMsg);
                                return;
                            }
                            ShareManager.getInstance().onShareSuccess();
                            ToastUtils.show(getString(R.string.send_weibo_success_dialog));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }.execute();
        }
        /**
         * Builds a new list on each call. Every code in it has an entry in getErrorMessages, so
         * the dialog message lookup for these codes is never null.
         */
        private ArrayList<Integer> getShareErrorCodes(){
            ArrayList<Integer> codes = new ArrayList<>();
            
            for (Integer code : new Integer[]{20016, 20017, 20019, 20012, 20018, 20020, 20021, 20111, 21602, 20038}) {
                codes.add(code);
            }

            return codes;
        }
        
        /**
         * None of these codes appear in the share-error list, so the order of the contains checks
         * in the handlers does not change the outcome.
         */
        private ArrayList<Integer> getLoginExpiredCodes(){
            ArrayList<Integer> codes = new ArrayList<>();
            
            for (Integer code : new Integer[]{21314, 21315, 21316, 21317, 21319, 21327, 21301, 20015, 21332}) {
                codes.add(code);
            }

            return codes;
        }
        
        /**
         * The messages are built once on first use, with the same ten codes as getShareErrorCodes.
         */
        private HashMap<Integer, String> getErrorMessages(){
            if(errorMessages == null){
                errorMessages = new HashMap<Integer, String>();
                
                errorMessages.put(20016, getString(R.string.weibo_20016));
                errorMessages.put(20017, getString(R.string.weibo_20017));
                errorMessages.put(20019, getString(R.string.weibo_20019));
                errorMessages.put(20012, getString(R.string.weibo_20012));
                errorMessages.put(20018, getString(R.string.weibo_20018));
                errorMessages.put(20020, getString(R.string.weibo_20020));
                errorMessages.put(20021, getString(R.string.weibo_20021));
                errorMessages.put(20111, getString(R.string.weibo_20111));
                errorMessages.put(21602, getString(R.string.weibo_21602));
                errorMessages.put(20038, getString(R.string.weibo_20038));
            }
            
            return errorMessages;
        }
        
        /**
         * When otherLoginMethod is 3, all user data is cleared and the bind screen opens with
         * isFromShareLogin true. Otherwise only the Weibo flag, the stored Weibo token, the bind
         * state and the SDK token are cleared, and the bind screen opens with isFromShareLogin
         * false. Both use request code 901.
         */
        private void rebindWeibo(){
            if(VideoApplication.getUser().otherLoginMethod == 3){
                ToastUtils.show(R.string.weibo_expired_hint3);
                VideoApplication.clearUserData();
                startActivityForResult(new Intent(this, BindWeiboActivity.class).putExtra("isFromShareLogin", true), 901);
            } else {
                if(VideoApplication.getUser().isWeibo){
                    ToastUtils.show(R.string.weibo_expired_hint3);            
                }
                VideoApplication.getUser().isWeibo = false;
                PreferenceUtils.remove(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_TOKEN.toString()); // 清除微博token
                PreferenceUtils.remove(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_WEIBO.toString()); // 清除微博绑定状态
                AccessTokenKeeper.clear(this);
                startActivityForResult(new Intent(this, BindWeiboActivity.class).putExtra("isFromShareLogin", false), 901);
            }
        }
        
        /**
         * The token is read from AccessTokenKeeper only when the instance is created, so a later
         * re-bind does not change the token this instance uses unless setWeiboApi replaces it.
         */
        public ShareWeiboApi getWeiboApi() {
        	if(weiboApi== null) {
        		// 创建微博 SDK 接口实例
        		ShareWeiboApi mWeiboShareAPI = ShareWeiboApi.create(this, "YOUR_WEIBO_APP_KEY", AccessTokenKeeper.readAccessToken(this).getToken());
        		setWeiboApi(mWeiboShareAPI);
        	}
        	return weiboApi;
        }
        public void setWeiboApi(ShareWeiboApi weiboShareAPI) {
            weiboApi = weiboShareAPI;
        }
        
        /**
         * Without a bound Weibo account, the dialog is dismissed and the bind screen opens with no
         * upload attempted. Otherwise the bitmap and text go through the SDK upload, and its
         * callbacks handle the outcome.
         */
        private void shareImage(String content, Bitmap bitmap){
            if (!VideoApplication.getUser().isWeibo) {// 没有绑定微博
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(this, BindWeiboActivity.class);
                startActivity(intent);
            } else {//绑定了微博
            	getWeiboApi().upload(content, bitmap, "", "", new RequestListener() {
            		
        			@Override
        			public void onWeiboException(WeiboException exception) {
        				// The exception message is parsed as JSON to find error_code, which is
        				// then sorted into the same three outcomes as the AsyncTask handlers. If
        				// it is not valid JSON, the error is only logged and no message is shown.
        				Logger2.log("onError " + exception.getMessage());
        				if (loadingDialog != null) {
        					loadingDialog.dismiss();
        				}
        				try {
        					JSONObject json = new JSONObject(exception.getMessage());
        					Integer errorCode = json.optInt("error_code");
        					if (errorCode != null) {
        						if (getShareErrorCodes().contains(errorCode)) {
        							NetworkErrorHandler.showErrorDialog(
        									getString(R.string.Sina_Weibo_share_err),
        									getErrorMessages().get(errorCode));
        						} else if (getLoginExpiredCodes().contains(errorCode)) {
        							rebindWeibo();
        						} else {
        							ToastUtils.show(getString(R.string.send_weibo_error_dialog) + errorCode);
        						}
        					}
        				} catch (Exception ex) {

        				}
        			}
        			
        			@Override
        			public void onComplete(String response) {
        				Logger2.log("onComplete " + response);
        				ToastUtils.show(R.string.share_operation_success);
        				ShareManager.getInstance().onShareSuccess();
                        finish();
        			}
        		});
            }
        	
        }

}
