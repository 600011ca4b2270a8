/*
 * Hosts a dialog-style composer where the user edits text, adds emoticons and posts it to Sina
 * Weibo, with a picture or with location coordinates. onCreate reads the share content from the
 * launching intent, loads the thumbnail, and wires up the keyboard, the emoticon grid and the
 * length counter. Submitting re-checks the 140-unit budget, shows a loading dialog and calls
 * sendShare, which takes one of three routes: text plus a picture URL, a bundled drawable uploaded
 * as a bitmap through the Weibo SDK, or plain text with optional coordinates. Weibo error codes
 * are sorted into share errors, which get a localized dialog, and authorization errors, which send
 * the user back to Weibo login.
 */
package com.yixia.videoeditor.ui.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.emoticon.EmoticonPanel;
import com.yixia.videoeditor.ui.emoticon.EmoticonParser;
import com.yixia.videoeditor.ui.home.manager.ShareManager;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.utils.FeedUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.social.share.sso.token.SsoTokenStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博分享对话框
 */
public class ShareSinaDialog extends Activity implements View.OnClickListener {

    private ImageView closeButton;

    private EditText textEdit;

    private SimpleDraweeView iconView;

    private ImageView emotionButton;

    private TextView submitButton;

    private GridView emoticonGridView;

    private EmoticonPanel emoticonPanel;

    private TextView leftTextTip;

    /**
     * Parsed from the "location" extra as the part before the first comma; stays null when
     * locationText is empty, and postWeiboStatus then leaves the matching form field out.
     */
    private String longitude = null;

    /**
     * Parsed from the "location" extra as the part after the comma; stays null when there is no
     * second part.
     */
    private String latitude = null;

    private Dialog loadingDialog;

    /**
     * Mirrors the last refreshTextCount outcome: true while the text plus shareEndTitle exceeds
     * getMaxLength().
     */
    private boolean overLimit;

    /**
     * Units left in the budget after the text and shareEndTitle are counted; it can be fractional
     * because each half-width character costs 0.5.
     */
    private double remainingCount;

    /**
     * Suffix appended to every posted status; it is counted against the budget even though it
     * never appears in the edit box.
     */
    private String shareEndTitle;

    /**
     * Remote thumbnail URL; blanked when Fresco fails to load it, so a later picture post falls
     * back to the miaopai_icon URL resource.
     */
    private String picUrl;
    private String title;
    /**
     * Drawable shown when there is no picUrl; when positive and sharePic is false, this drawable
     * is decoded and uploaded as the image.
     */
    private int resId;
    /**
     * When non-empty, postWeiboStatus reports the outcome for this id through FeedUtils: 1 for
     * success, 0 for an error response.
     */
    private String scid;
    /**
     * Created lazily in sendShare, before any request starts, so the result callbacks can use it.
     */
    private FeedUtils feedUtils;

    private String location;
    private UriUtils stringHelper;
    /**
     * Only gates whether location is parsed; it is not sent anywhere.
     */
    private String locationText;
    /**
     * Selects the picture-URL route in sendShare.
     */
    private boolean sharePic;
    /**
     * On final load failure, shows the app icon and clears picUrl; the other two callbacks only
     * defer to the base class.
     */
    ControllerListener imageLoadListener = new BaseControllerListener() {

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            ImageLoader.display(iconView, stringHelper.fromResource(R.drawable.app_icon));
            picUrl = "";
            super.onFailure(id, throwable);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

    };

    /**
     * Touches on the thumbnail or the background close both the keyboard and the emoticon grid and
     * reset the toggle tag to 0; returning false lets the view still handle the touch.
     */
    private View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            setKeyboardVisible(false);
            setEmoticonVisible(false);
            emotionButton.setTag(0);
            return false;
        }
    };

    /**
     * Touching the edit box only hides the grid; the EditText's own focus handling brings the
     * keyboard back.
     */
    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            setEmoticonVisible(false);
            emotionButton.setTag(0);
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Recounts on every edit, including the setText of the initial title in onCreate.
            refreshTextCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All share content arrives as intent extras; missing extras leave the fields null, 0 or
        // false.
        if (getIntent() != null) {
            scid = getIntent().getStringExtra("scid");
            picUrl = getIntent().getStringExtra("pic");
            resId = getIntent().getIntExtra("resId", 0);
            title = getIntent().getStringExtra("title");
            shareEndTitle = getIntent().getStringExtra("share_end_title");
            sharePic = getIntent().getBooleanExtra("issharePic", false);
            this.locationText = getIntent().getStringExtra("locationText");
            this.location = getIntent().getStringExtra("location");
            // For "120.1,30.2" this gives longitude "120.1" and latitude "30.2". For "120.1" the
            // strs[1] access throws after longitude is set, so latitude stays null. Any exception
            // is swallowed.
            if (StringUtils.isNotEmpty(locationText)) {
                try {
                    String[] strs = location.split(",");
                    longitude = strs[0];
                    latitude = strs[1];
                } catch (Exception e) {

                }
            }
        }

        stringHelper = new UriUtils();
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens; STATE_VISIBLE
        // asks for the keyboard as soon as the window shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.share_sinaweibo_dialog);
        closeButton = (ImageView) findViewById(R.id.share_sinaweibo_dialog_close);
        textEdit = (EditText) findViewById(R.id.share_sinaweibo_dialog_text_edit);
        iconView = (SimpleDraweeView) findViewById(R.id.share_sinaweibo_dialog_icon);
        emotionButton = (ImageView) findViewById(R.id.share_sinaweibo_dialog_emotion);
        submitButton = (TextView) findViewById(R.id.share_sinaweibo_dialog_submit);
        emoticonGridView = (GridView) findViewById(R.id.share_sinaweibo_dialog_emoticon_grid_view);
        closeButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        emoticonPanel = new EmoticonPanel(this, textEdit, emoticonGridView);
        emoticonPanel.init();
        // A remote picUrl goes through Fresco with imageLoadListener so a failure can fall back.
        // Otherwise resId is shown, or the app icon when resId is 0.
        if (StringUtils.isNotEmpty(picUrl)) {
            AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(picUrl)).setControllerListener(imageLoadListener).build();
            iconView.setController(ctrl);
        } else {
            ImageLoader.display(iconView, stringHelper.fromResource(resId > 0 ? resId : R.drawable.app_icon));
        }
        // Tag 0 means keyboard mode and 1 means emoticon mode; onClick casts the tag to Integer,
        // so it must be set before any click.
        emotionButton.setTag(0);
        textEdit.addTextChangedListener(textWatcher);
        textEdit.setOnTouchListener(editTouchListener);
        leftTextTip = (TextView) findViewById(R.id.left_text_tip);
        iconView.setOnTouchListener(outsideTouchListener);
        findViewById(R.id.share_sinaweibo_dialog_main_layout).setOnTouchListener(outsideTouchListener);
        // Runs once for the empty box to hide the tip; the watcher added above recounts again when
        // the title is set.
        refreshTextCount();
        if (StringUtils.isNotEmpty(title)) {
            // Title text is parsed so emoticon codes appear as images in the editor.
            textEdit.setText(EmoticonParser.parse(this, title));
        }
        Editable editable = textEdit.getText();
        // Places the cursor after the prefilled title so typing appends to it.
        Selection.setSelection(editable, editable.length());
        setKeyboardVisible(true);
    }

    /**
     * The dialog is built once and reused for later submits; onDestroy dismisses it if it exists.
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
     * Any exception from focusing or from ScreenUtils is printed and swallowed, so a keyboard
     * failure never ends the activity.
     */
    private void setKeyboardVisible(boolean visible) {
        try {
            if (visible) {
                if (!textEdit.isFocused()) {
                    textEdit.setFocusable(true);
                    textEdit.requestFocus();
                }
                ScreenUtils.showSoftInput(this, textEdit);
            } else {
                ScreenUtils.hideSoftInput(this, textEdit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_sinaweibo_dialog_close:
                setKeyboardVisible(false);
                setEmoticonVisible(false);
                finish();
                break;
            case R.id.share_sinaweibo_dialog_emotion:
                // Toggles between the keyboard and the emoticon grid, hiding one before showing
                // the other, and flips the tag to match.
                if ((Integer) emotionButton.getTag() == 0) {
                    setKeyboardVisible(false);
                    setEmoticonVisible(true);
                    emotionButton.setTag(1);
                } else {
                    setEmoticonVisible(false);
                    setKeyboardVisible(true);
                    emotionButton.setTag(0);
                }
                break;
            case R.id.share_sinaweibo_dialog_submit:
                // Checks run in order: network first, then length. Either failure leaves the
                // activity open without showing the loading dialog.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    NetworkErrorHandler.showNoNetwork();
                    break;
                }
                // A false result means the budget is exceeded; refreshTextCount has already shown
                // the negative count in red.
                if (!refreshTextCount()) {
                    ToastUtils.showToast(R.string.dialog_msg_left_number_invalid_sina);
                    break;
                }

                // The loading dialog stays up until the request callback dismisses it.
                showLoading();
                sendShare();

                // sendShare only starts asynchronous work, so closing the input panels afterwards
                // happens right away.
                setKeyboardVisible(false);
                setEmoticonVisible(false);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Besides showing or hiding the grid, it swaps the button icon between the input and emotion
     * selectors so the icon reflects the current mode.
     */
    private void setEmoticonVisible(boolean visible) {
        if (visible) {
            emoticonGridView.setVisibility(View.VISIBLE);
            emotionButton.setImageResource(R.drawable.forward_dialog_input_selector);
        } else {
            emoticonGridView.setVisibility(View.GONE);
            emotionButton.setImageResource(R.drawable.forward_dialog_emotion_selector);
        }
    }

    /**
     * Overridable total budget that refreshTextCount measures against.
     */
    protected int getMaxLength() {
        return 140;
    }

    /**
     * Returns true when the text fits. A character counted by countFullWidth costs 1 unit and one
     * counted by countHalfWidth costs 0.5. Example: 100 full and 30 half in the text plus 20 full
     * and 10 half in shareEndTitle gives 140-100-15-20-5 = 0, which fits. With 31 half it is -0.5,
     * which is over. Text that is empty after normalizing always passes and skips counting the
     * suffix.
     */
    private boolean refreshTextCount() {
        String text = StringUtils.normalize(textEdit.getText().toString());
        if (StringUtils.isEmpty(text)) {
            leftTextTip.setVisibility(View.GONE);
            overLimit = false;
            return true;
        } else {
            int length = StringUtils.countFullWidth(text);
            int lengthCN = StringUtils.countHalfWidth(text);
            remainingCount = getMaxLength() - (double) length - (double) lengthCN / 2 - StringUtils.countFullWidth(shareEndTitle) - (double) StringUtils.countHalfWidth(shareEndTitle) / 2;
            if (remainingCount >= 0) {
                overLimit = false;
                leftTextTip.setVisibility(View.GONE);
            } else {
                overLimit = true;
                leftTextTip.setVisibility(View.VISIBLE);
                // Floor turns -0.5 into -1, so any overflow, however small, shows as at least one
                // unit over.
                int left = (int) Math.floor(remainingCount);
                leftTextTip.setTextColor(getResources().getColor(R.color.red));
                leftTextTip.setText(Integer.toString(left));
                return false;
            }
        }
        return true;
    }

    /**
     * Collapses each run of replaceChar into one space and copies other characters unchanged. For
     * example, "a\n\nb" becomes "a b". Null or empty input returns "".
     */
    public String replaceNewlines(String strSrc, char replaceChar) {
        if (StringUtils.isEmpty(strSrc)) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        boolean isBefore = false;
        for (int i = 0; i < strSrc.length(); ) {
            char c = strSrc.charAt(i++);
            if (c == replaceChar) {
                if (isBefore == false) {
                    isBefore = true;
                    buf.append(" ");
                } else {
                    buf.append("");
                }
                continue;
            }
            buf.append(c);
            isBefore = false;
        }
        return buf.toString();
    }

    /**
     * The route is chosen as follows: sharePic posts the picture URL; otherwise a positive resId
     * uploads that drawable; otherwise text goes out with coordinates. Every route appends
     * shareEndTitle to the cleaned text.
     */
    private void sendShare() {
        if (feedUtils == null) {
            feedUtils = new FeedUtils(this);
        }
        String msg = replaceNewlines(textEdit.getText().toString(), '\n');
        if (sharePic) {
            // picUrl may already be blank if the thumbnail failed to load, which makes the request
            // use the fallback icon URL.
            postWeiboUrlStatus(SsoTokenStore.readAccessToken(this), msg + shareEndTitle, picUrl);
        } else {
            if (resId > 0) {
                shareImage(msg + shareEndTitle, BitmapFactory.decodeResource(getResources(), resId));
            } else {
                // isOriginal 0 makes postWeiboStatus attach an is_original annotation.
                postWeiboStatus(SsoTokenStore.readAccessToken(this), msg + shareEndTitle, longitude, latitude, 0);
            }
        }
    }

    /**
     * 新浪微博url,微博纯文本
     */
    private void postWeiboStatus(final Oauth2AccessToken token, final String status, final String lat, final String longitude, final Integer isOriginal) {

        // Builds a form map holding status and access_token, adds long and lat only when
        // non-empty, and posts it to statuses/update. Any exception, including a null token, turns
        // into the "Exception" result.
        new BaseAsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", status);
                    map.put("access_token", token.getToken());
                    if (!TextUtils.isEmpty(longitude)) {
                        map.put("long", longitude);
                    }
                    if (!TextUtils.isEmpty(lat)) {
                        map.put("lat", lat);
                    }
                    if (isOriginal != null) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("is_original", isOriginal);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                        // For isOriginal 0 the field carries the JSON text [{"is_original":0}].
                        map.put("annotations", jsonArray.toString());
                    }
                    result = ApiClient.request("https://api.weibo.com/2/statuses/update.json", map);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "Exception";
                }
                return result;
            }

            // Runs on the UI thread and always dismisses the loading dialog first. The "Exception"
            // result ends silently, and an empty body shows the generic error toast.
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (StringUtils.isNotEmpty(response) && StringUtils.isEqual(response, "Exception")) {
                    return;
                }
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.show(getString(R.string.send_weibo_error_dialog));
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // A body with error_code counts as failure. Listed share codes show their
                        // mapped message, listed auth codes start reauthorization, and any other
                        // code shows a toast with the error text and code. Failure is reported for
                        // scid in every case.
                        if (jsonObject.has("error_code")) {
                            Integer errorCode = jsonObject.optInt("error_code");
                            String errorMsg = jsonObject.optString("error");
                            if (errorCode != null) {
                                if (getShareErrorCodes().contains(errorCode)) {
                                    NetworkErrorHandler.showErrorDialog(getString(R.string.Sina_Weibo_share_err), getErrorMessages().get(errorCode));
                                } else if (getAuthErrorCodes().contains(errorCode)) {
                                    reauthorizeWeibo();
                                } else {
                                    ToastUtils.show(getString(R.string.send_weibo_error_dialog) + errorMsg + errorCode);
                                }
                            }
                            if (StringUtils.isNotEmpty(scid)) {
                                feedUtils.reportShare(VideoApplication.getUser().token, scid, 3, 0);
                            }
                        } else {
                            // A body without status, or with status 200, counts as success. The
                            // activity finishes before the ShareManager callback fires. Any other
                            // status shows the body's msg.
                            if (!jsonObject.has("status") || jsonObject.optInt("status") == 200) {
                                ToastUtils.show(getString(R.string.send_weibo_success_dialog));
                                if (StringUtils.isNotEmpty(scid)) {
                                    feedUtils.reportShare(VideoApplication.getUser().token, scid, 3, 1);
                                }
                                finish();
                                if (ShareManager.getInstance().getShareCallback() != null) {
                                    ShareManager.getInstance().getShareCallback().onShareSuccess();
                                }
                            } else {
                                ToastUtils.show(jsonObject.optString("msg"));
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, so the user sees no message.
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 新浪微博url,微博+图片分享
     */
    private void postWeiboUrlStatus(final Oauth2AccessToken token, final String status, final String url) {
        // Posts status with an image URL to upload_url_text, using the miaopai_icon string
        // resource when picUrl is empty. No coordinates or annotations are sent. A request that
        // throws becomes "Exception", as in postWeiboStatus.
        new BaseAsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result;
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", status);
                    map.put("access_token", token.getToken());
                    map.put("url", StringUtils.isNotEmpty(url) ? url : getResources().getString(R.string.miaopai_icon));
                        result = ApiClient.request("https://upload.api.weibo.com/2/statuses/upload_url_text.json",
                                map);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "Exception";
                }
                return result;
            }

            @Override
            protected void onPostExecute(String response) {
                // Handles responses like postWeiboStatus, except that it reports nothing for scid,
                // does not invoke the ShareManager callback, and leaves the error text out of the
                // generic toast.
                super.onPostExecute(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (StringUtils.isNotEmpty(response) && StringUtils.isEqual(response, "Exception")) {
                    return;
                }
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.show(getString(R.string.send_weibo_error_dialog));
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.has("error_code")) {
                            Integer errorCode = jsonObject.optInt("error_code");
                            if (errorCode != null) {
                                if (getShareErrorCodes().contains(errorCode)) {
                                    NetworkErrorHandler.showErrorDialog(getString(R.string.Sina_Weibo_share_err), getErrorMessages().get(errorCode));
                                } else if (getAuthErrorCodes().contains(errorCode)) {
                                    reauthorizeWeibo();
                                } else {
                                    ToastUtils.show(getString(R.string.send_weibo_error_dialog) + errorCode);
                                }
                            }
                        } else {
                            if (!jsonObject.has("status") || jsonObject.optInt("status") == 200) {
                                ToastUtils.show(getString(R.string.send_weibo_success_dialog));
                                finish();
                            } else {
                                ToastUtils.show(jsonObject.optString("msg"));
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Rebuilt on every call. Each of the ten codes has an entry in getErrorMessages, so the lookup
     * after a match always finds a message.
     */
    private ArrayList<Integer> getShareErrorCodes() {
        Integer[] errorCodes = new Integer[]{20016, 20017, 20019, 20012, 20018, 20020, 20021, 20111, 21602, 20038};
        ArrayList<Integer> shareErrCodes = new ArrayList<Integer>();
        for (Integer errCode : errorCodes) {
            shareErrCodes.add(errCode);
        }
        return shareErrCodes;
    }

    /**
     * A match sends the user through reauthorizeWeibo. Codes in neither list fall through to the
     * generic toast.
     */
    private ArrayList<Integer> getAuthErrorCodes() {
        Integer[] errorCodes = new Integer[]{21314, 21315, 21316, 21317, 21319, 21327, 21301, 20015, 21332};
        ArrayList<Integer> authErrCodes = new ArrayList<Integer>();
        for (Integer errCode : errorCodes) {
            authErrCodes.add(errCode);
        }
        return authErrCodes;
    }

    /**
     * Filled on first use and kept for the activity's lifetime.
     */
    private HashMap<Integer, String> shareErrorMessages;

    private HashMap<Integer, String> getErrorMessages() {
        if (shareErrorMessages == null) {
            shareErrorMessages = new HashMap<Integer, String>();
            shareErrorMessages.put(20016, getString(R.string.weibo_20016));
            shareErrorMessages.put(20017, getString(R.string.weibo_20017));
            shareErrorMessages.put(20019, getString(R.string.weibo_20019));
            shareErrorMessages.put(20012, getString(R.string.weibo_20012));
            shareErrorMessages.put(20018, getString(R.string.weibo_20018));
            shareErrorMessages.put(20020, getString(R.string.weibo_20020));
            shareErrorMessages.put(20021, getString(R.string.weibo_20021));
            shareErrorMessages.put(20111, getString(R.string.weibo_20111));
            shareErrorMessages.put(21602, getString(R.string.weibo_21602));
            shareErrorMessages.put(20038, getString(R.string.weibo_20038));
        }
        return shareErrorMessages;
    }

    private void reauthorizeWeibo() {
        // When otherLoginMethod is 3 the whole app session is logged out and login opens with
        // isFromShareLogin true. Otherwise only the Weibo binding is dropped and login opens with
        // false. Both launches use request code 901.
        if (VideoApplication.getUser().otherLoginMethod == 3) {
            ToastUtils.showToast(R.string.weibo_expired_hint3);
            VideoApplication.logout();
            startActivityForResult(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareLogin", true), 901);
        } else {
            // The expiry hint only appears if the user was marked as bound to Weibo.
            if (VideoApplication.getUser().isWeibo) {
                ToastUtils.showToast(R.string.weibo_expired_hint3);
            }

            // remove old token!
            VideoApplication.getUser().isWeibo = false;
            // Removes both Weibo preference keys and the SSO token store, so a later
            // readAccessToken does not return the rejected token.
            PreferenceUtils.remove(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_TOKEN.toString());
            PreferenceUtils.remove(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_WEIBO.toString());
            SsoTokenStore.clear(this);

            startActivityForResult(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareLogin", false), 901);
        }
    }

    /**
     * Cached SDK client; it keeps the token it was created with until setWeiboApi replaces it.
     */
    private ShareWeiboApi weiboApi;

    public ShareWeiboApi getWeiboApi() {
        if (weiboApi == null) {
            // Built on first use from the token currently in SsoTokenStore.
            setWeiboApi(ShareWeiboApi.create(this, "YOUR_WEIBO_APP_KEY", SsoTokenStore.readAccessToken(this).getToken()));
        }
        return weiboApi;
    }

    public void setWeiboApi(ShareWeiboApi weiboApi) {
        this.weiboApi = weiboApi;
    }

    /**
     * bitmap分享
     */
    private void shareImage(String content, Bitmap bitmap) {
        // Users not bound to Weibo get the loading dialog dismissed and the login screen opened
        // without a result code, then the method returns without uploading.
        if (!VideoApplication.getUser().isWeibo) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            startActivity(new Intent(this, LoginWeiboActivity.class));
            return;
        }
        // Uploads the bitmap with the composed text, passing two empty strings for the SDK's extra
        // arguments.
        getWeiboApi().upload(content, bitmap, "", "", new RequestListener() {
            @Override
            public void onComplete(String response) {
                // Any completed response counts as success: a toast is shown and the activity
                // finishes.
                Logger.log("onComplete " + response);
                ToastUtils.showToast(R.string.share_operation_success);
                finish();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Logger.log("onError " + e.getMessage());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Integer errorCode = null;
                try {
                    JSONObject json = new JSONObject(e.getMessage());
                    errorCode = json.optInt("error_code");
                    if (errorCode != null) {
                        if (getShareErrorCodes().contains(errorCode)) {
                            NetworkErrorHandler.showErrorDialog(getString(R.string.Sina_Weibo_share_err), getErrorMessages().get(errorCode));
                        } else if (getAuthErrorCodes().contains(errorCode)) {
                            reauthorizeWeibo();
                        } else {
                            ToastUtils.show(getString(R.string.send_weibo_error_dialog) + errorCode);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        });
    }
}
