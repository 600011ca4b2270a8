/*
 * Runs a forward screen for one video: it shows the video's picture, lets the user type a comment
 * with emoticons and @-mentions, and posts it to the forward API. onCreate reads the "scid" and
 * "pic" extras and wires the views, while a TextWatcher trims the text after every edit so its
 * weighted length stays within getMaxLength. The emotion button's tag holds the panel state (0
 * means the grid is hidden, 1 means it is shown), and the touch listeners reset it to 0. On
 * submit, showLoading creates loadingDialog before sendForward runs, because the async result
 * handler dismisses that same dialog.
 */
package com.yixia.videoeditor.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.net.response.ApiResponse;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.emoticon.EmoticonPanel;
import com.yixia.videoeditor.recorder.ui.AtActivity;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.privatemessage.util.MessageHelper;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardDialog extends Activity implements View.OnClickListener {
    private TextView atFriendButton;
    private ImageView emotionButton;
    private ImageView closeButton;
    private TextView submitButton;
    private EditText textEdit;
    private SimpleDraweeView icon;
    private GridView emoticonGridView;
    private Dialog loadingDialog;
    private EmoticonPanel emoticonHelper;
    private String scid;
    private String pic;
    /**
     * Last weighted budget computed by checkTextLength; it is negative when the text is over the
     * limit.
     */
    private double remaining;
    /**表情是否超出长度*/
    private boolean overLimit;

    /**
     * Touching the text box only closes the emoticon grid and resets the tag, so the keyboard can
     * take its place. Returning false lets the EditText still handle the touch itself.
     */
    private View.OnTouchListener emoticonHideListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setEmoticonVisible(false);
            emotionButton.setTag(0);
            return false;
        }
    };

    /**
     * Touching the picture or the outer layout closes both the keyboard and the emoticon grid.
     */
    private View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent arg1) {
            showKeyboard(false);
            setEmoticonVisible(false);
            emotionButton.setTag(0);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard with the screen and pans instead of resizing, so the dialog layout
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getIntent() != null) {
            scid = getIntent().getStringExtra("scid");
            pic = getIntent().getStringExtra("pic");
        }

        setContentView(R.layout.forward_miaopai_dialog);
        closeButton = (ImageView) findViewById(R.id.forward_dialog_close);
        textEdit = (EditText) findViewById(R.id.forward_dialog_text_edit);
        icon = (SimpleDraweeView) findViewById(R.id.forward_dialog_icon);
        atFriendButton = (TextView) findViewById(R.id.forward_dialog_at_friend);
        emotionButton = (ImageView) findViewById(R.id.forward_dialog_emotion);
        submitButton = (TextView) findViewById(R.id.forward_dialog_submit);
        emoticonGridView = (GridView) findViewById(R.id.forward_dialog_emoticon_grid_view);

        closeButton.setOnClickListener(this);
        atFriendButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Built after every view is found, because the panel needs the EditText and the grid it
        // fills.
        emoticonHelper = new EmoticonPanel(this, textEdit, emoticonGridView);
        emoticonHelper.setupEmoticon();

        ImageLoader.display(icon, UriUtils.getUri(pic));
        // Tag 0 means the grid is hidden; onClick reads this tag to decide which way to toggle.
        emotionButton.setTag(0);

        // 文本输入框输入表情之后的改变的监听
        textEdit.addTextChangedListener(textWatcher);
        icon.setOnTouchListener(hideKeyboardTouchListener);
        textEdit.setOnTouchListener(emoticonHideListener);
        findViewById(R.id.forward_dialoa_main_layout).setOnTouchListener(hideKeyboardTouchListener);
    }

    /**
     * Requests focus first so the soft input has a target. Any exception from ScreenUtils is
     * printed and swallowed, so a failed show or hide never ends the dialog.
     */
    private void showKeyboard(boolean show) {
        try {
            if (show) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the AtActivity launch in onClick. The mention is appended only
        // when it contains "@".
        if (requestCode == 1 && data != null) {
            String at = data.getExtras().getString("at");
            if (StringUtils.isNotEmpty(at) && at.contains("@")) {
                if (StringUtils.isNotEmpty(at) && emoticonHelper != null) {
                    at = at.trim();
                    emoticonHelper.appendText(at);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_dialog_close:
                showKeyboard(false);
                setEmoticonVisible(false);
                finish();
                break;
            case R.id.forward_dialog_at_friend:
                showKeyboard(false);
                Intent t = new Intent(ForwardDialog.this, AtActivity.class);
                t.putExtra("style", R.style.DetailAtActivityDialog);
                startActivityForResult(t, 1);
                break;
            case R.id.forward_dialog_emotion:
                // This toggles between keyboard and emoticon grid, so that exactly one of them is
                // visible after the click, and the tag records which one.
                if ((Integer) emotionButton.getTag() == 0) {
                    showKeyboard(false);
                    setEmoticonVisible(true);
                    emotionButton.setTag(1);
                } else {
                    showKeyboard(true);
                    setEmoticonVisible(false);
                    emotionButton.setTag(0);
                }
                break;
            case R.id.forward_dialog_submit:
                if (MessageHelper.checkAvailable(this)) {
                    // The user's forward count rises as soon as the request starts, whatever the
                    // server later answers.
                    VideoApplication.getUser().media_cnt_forward += 1;
                    // Must come before sendForward, since onPostExecuteTask dismisses
                    // loadingDialog without a null check.
                    showLoading();
                    sendForward();
                    showKeyboard(false);
                    setEmoticonVisible(false);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading window so it does not outlive the activity when the activity is
        // closed during a request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogLoading);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    private void setEmoticonVisible(boolean shown) {
        if (shown) {
            emoticonGridView.setVisibility(View.VISIBLE);
            emotionButton.setImageResource(R.drawable.forward_dialog_input_selector);
        } else {
            emoticonGridView.setVisibility(View.GONE);
            emotionButton.setImageResource(R.drawable.forward_dialog_emotion_selector);
        }
    }

    /**
     * 获取表情内容需要截取的位置
     */
    private int findCutIndex(String txt) {
        int cutIndex = 0;
        if (!StringUtils.isEmpty(txt)) {
            for (int i = txt.length() - 1; i >= 0; i--) {
                cutIndex = i;
                //截取后的文字
                String textCut = txt.substring(0, i);
                //获取截取后文字单字长度
                int l = StringUtils.countFullWidth(textCut);
                //获取截取后文字双字长度
                double js = StringUtils.countHalfWidth(textCut) / 2.0;
                // For example, a prefix with 48 full-width and 4 half-width characters gives 50 -
                // 48 - 2 = 0, which fits and ends the loop.
                double r = getMaxLength() - l - js;
                if (r >= 0) {
                    break;
                }
            }
        }
        return cutIndex;
    }

    /**
     * 获取最大文本长度
     */
    protected int getMaxLength() {
        return 50;
    }

    /**
     * 检测输入的字符长度
     */
    private boolean checkTextLength() {
        String txt = StringUtils.clean(textEdit.getText().toString());
        if (!StringUtils.isEmpty(txt)) {
            int l = StringUtils.countFullWidth(txt);
            double js = StringUtils.countHalfWidth(txt) / 2.0;
            double r = getMaxLength() - l - js;
            remaining = r;
            if (r >= 0) {
                overLimit = false;
                int count = (int) Math.floor(r);
                return true;
            } else {
                overLimit = true;
                return false;
            }
        } else {
            overLimit = false;
        }
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.debug("------------------");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // checkTextLength sets overLimit, which decides whether the text is cut.
            checkTextLength();
            if (overLimit) {
                String txt = StringUtils.clean(textEdit.getText().toString());
                int cutIndex = findCutIndex(txt);
                txt = txt.substring(0, cutIndex);
                // setText fires this watcher again, and checkTextLength then reruns on the trimmed
                // text. The text is reformatted so that emoticons render again after the cut.
                textEdit.setText(DraftTitleFormatter.format(ForwardDialog.this, txt));
                Editable editable = textEdit.getText();
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                Selection.setSelection(editable, editable.length());
            }
        }

    };

    private void sendForward() {
        // Line breaks are removed before the text is sent.
        final String content = StringUtils.removeEnter(textEdit.getText().toString(), '\n');
        new BaseAsyncTask<Void, Void, ApiResponse>() {

            @Override
            protected ApiResponse doInBackgroundTask(Void... params) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("token", VideoApplication.getToken());
                param.put("scid", scid);
                param.put("content", content);
                param.put("f_type", "v2");
                // The post carries the token, the scid from the launching intent, the content and
                // a fixed f_type of "v2".
                String response = ApiClient.post(ApiClient.getBaseUrl() + "forward.json", param);
                JSONObject jo = null;
                ApiResponse ar = null;
                try {
                    jo = new JSONObject(response);
                    ar = new ApiResponse(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stays null when the response is not valid JSON, and the result handler reports
                // that as a failed forward.
                return ar;
            }

            @Override
            protected void onPostExecuteTask(ApiResponse ar) {
                super.onPostExecuteTask(ar);
                loadingDialog.dismiss();
                if (ar != null) {
                    if (ar.status == 200) {
                        // Broadcasts success so other screens can react, then closes the dialog.
                        // Statuses other than 200, 401 and 406 show no message.
                        Intent it = new Intent("com.yixia.videoeditor.broadcast.activity.forward.suc");
                        sendBroadcast(it);
                        finish();
                        ToastUtils.show(R.string.forward_suc);
                    } else if (ar != null && ar.status == 401) {
                        ToastUtils.show(R.string.dont_allow_action_401);
                    } else if (ar != null && ar.status == 406) {
                        ToastUtils.show(R.string.dont_allow_action_406);
                    }
                } else {
                    ToastUtils.show(R.string.forward_fails);
                }
            }
        }.execute();
    }

}
