/*
 * Edits the user's signature text. onStart fills the field with the stored desc. A TextWatcher
 * recomputes the remaining allowance on each change and cuts the last character while that
 * allowance is negative. Tapping OK runs modfiySignature, which checks the network, emptiness, a
 * weighted length of 8 to 36 and an allowed-character pattern before changeDesc posts the text. On
 * success the text is written to the in-memory user and to shared preferences, and the screen
 * closes; on failure the server message shows for three seconds. Tapping the counter offers to
 * clear the field.
 */
package com.yixia.vine.ui.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.BaseAPI;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.utils.DialogUtil;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.NetworkUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

import java.util.HashMap;

public class SignatureActivity extends FragmentBaseActivity implements View.OnClickListener {

    private String desc = null;
    private EditText signEdt = null;
    private TextView nickErrorTextView;
    /**
     * Used only by checkNewName, as the inclusive length bounds in plain chars.
     */
    private int NAME_LENGTH_MAX = 18;
    private int NAME_LENGTH_MIN = 4;
    protected POUser user;
    private TextView mCharNumberTextView;
    /**
     * Remaining allowance in weighted units. updateLelfCharNumber sets it and the watcher reads
     * it. It is a double because English characters count as half a unit.
     */
    private double leftCount;
    /**
     * Allowance shown when the field is empty and the base that leftCount is subtracted from.
     * Subclasses can change it by overriding getCommentMaxLength.
     */
    private int COMMENT_MAX_LENGTH = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyboard opens with the screen, since the only task here is typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.signature);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setImageResource(R.drawable.back);
        titleLeft.setOnClickListener(this);
        titleText.setText(getString(R.string.my_change_signature));
        titleRightTextView.setTypeface(null, 0);
        titleRight.setVisibility(View.VISIBLE);
        titleRightTextView.setText(getString(R.string.action_ok));
        titleRightTextView.setOnClickListener(this);
        signEdt = (EditText) findViewById(R.id.edt_sign);
        signEdt.setFocusable(true);
        signEdt.addTextChangedListener(OnTextWatcher);
        nickErrorTextView = (TextView) findViewById(R.id.nick_error_textview);
        mCharNumberTextView = (TextView) findViewById(R.id.text_view);
        mCharNumberTextView.setOnClickListener(this);
        user = VineApplication.getCurrentUser();

    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to the screen resets the field to the saved desc and
        // drops unsaved edits. setText also fires the watcher, which refreshes the counter; the
        // selection puts the caret at the end.
        if (StringUtils.isNotEmpty(VineApplication.getCurrentUser().desc)) {
            signEdt.setText(VineApplication.getCurrentUser().desc);
            signEdt.setSelection(VineApplication.getCurrentUser().desc.length());
        }
        super.onStart();
    }

    /**
     * Overload that launches cls through an Intent with an explicit class.
     */
    public void startActivity(Context packageContext, Class<?> cls) {
        Intent it = new Intent();
        it.setClass(packageContext, cls);
        this.startActivity(it);
    }

    /**
     * 弹出提示：清空当前文本框
     */
    private void showClearTextTipDialog() {
        // Not cancelable, so the dialog stays until the user taps yes or no. Yes empties the
        // field, which fires the watcher and resets the counter.
        new AlertDialog.Builder(SignatureActivity.this)
                .setTitle(R.string.hint)
                .setMessage(getString(R.string.dialog_msg_clear_content))
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        signEdt.setText("");
                    }
                }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .show();
    }

    public void modfiySignature() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(getString(R.string.networkerror));
            return;
        }
        // Kept in a field as well as passed to changeDesc, which captures its own copy for
        // onPostExecute.
        desc = signEdt.getText().toString();
        if (StringUtils.isEmpty(desc)) {
            signEdt.requestFocus();
            DialogUtil.buildDialog(this, getString(R.string.tips),
                    getString(R.string.signature_empty_error));
        } else {
            // Weighted length of the trimmed text. For example, "ab" plus two CJK ideographs gives
            // 1+1+2+2 = 6, below 8 and rejected; four ideographs alone give 8 and pass.
            int length = length(desc.trim());
            Logger.e("[SignatureActivity]", "TextLength:" + length);
            if (length < 8 || length > 36) {
                DialogUtil.buildDialog(this, getString(R.string.tips),
                        getString(R.string.change_signature_length));
            } else {
                if (desc != null && desc.length() != 0) {
                    // The pattern allows only CJK ideographs, ASCII letters, digits, hyphen and
                    // underscore. It is checked against the untrimmed text, so any space is
                    // rejected, including leading or trailing spaces that the length check
                    // ignored.
                    String format = "^[\\u4e00-\\u9fa5A-Za-z0-9\\-\\_]*$";
                    if (!Utils.matchSequence(false, format, desc)) {
                        DialogUtil.buildDialog(this, getString(R.string.tips),
                                getString(R.string.change_name_error_invaild_char)); // 不支持非法字符
                        return;
                    }
                }
                changeDesc(desc);
            }
        }
    }

    /**
     * Each char in the range U+0391 to U+FFE5 adds 2 and every other char adds 1. An empty string
     * returns 0.
     */
    public int length(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }

        return valueLength;
    }

    /**
     * Returns -1 when the name's char count is outside 4 to 18 inclusive, otherwise 0.
     */
    public int checkNewName(String name) {
        if (name.length() > NAME_LENGTH_MAX || name.length() < NAME_LENGTH_MIN) {
            return -1;
        }
        int min = 4;
        int max = 30;
        String s = "[" +
                "\\w" +
                "\u4e00-\u9fa5" +
                "]{" + min + "," + max + "}(?<!_)";
        return 0;
    }

    protected void changeDesc(final String desc) {
        // Captured by the task below; the token is read now, at call time, not when the request
        // runs.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("desc", desc);
        params.put("token", VineApplication.getUserToken());

        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // parserJson decides success from the raw response. On success the in-memory user
                // and the USERINFO preference entry both get the new text, so they stay in step.
                if (JsonUtils.parserJson(result)) {
                    ToastUtils.showToast(R.string.operation_success);
                    VineApplication.getCurrentUser().desc = desc;
                    Utils.putSharePreference(SignatureActivity.this,
                            POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.USER_DESC.toString(),
                            VineApplication.getCurrentUser().desc);
                    finish();
                } else {
                    nickErrorTextView.setText(JsonUtils.getJsonMsg(result));
                    nickErrorTextView.setVisibility(View.VISIBLE);
                    // The error message is cleared and hidden 3000 ms later on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            nickErrorTextView.setText("");
                            nickErrorTextView.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }

            @Override
            protected String doInBackground(Void... args) {
                final String url = "https://api.videoapp.example/m/modify-info.json"; // 更改desc
                // Runs off the main thread; the raw response string goes to onPostExecute
                // unparsed.
                String result = BaseAPI.postRequestString(url, params);
                return result;
            }
        }.execute();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back arrow leaves without saving; the OK text starts validation and the save.
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRightTextView:
                modfiySignature();
                break;
            case R.id.text_view:
                showClearTextTipDialog();
                break;
            default:
                break;
        }
    }

    private TextWatcher OnTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter is recomputed first so that leftCount matches the current text before it
            // is checked.
            updateLelfCharNumber();
            if (leftCount < 0) {
                int len = s.toString().length();
                // Removes the last character. setText fires this watcher again, so
                // characters keep being dropped until leftCount is no longer negative.
                String content = s.delete(len - 1, len).toString();
                signEdt.setText(content);
            }
        }
    };

    /**
     * 更新剩余字符提示
     */
    private void updateLelfCharNumber() {
        // Trimmed, so leading and trailing spaces do not use up the allowance.
        String content = StringUtils.trim(signEdt.getText().toString());
        if (StringUtils.isEmpty(content)) {
            mCharNumberTextView.setText(Integer.toString(getCommentMaxLength()));
            mCharNumberTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            int chineseCount = StringUtils.getChineseCharCount(content);
            // English characters count half. If getChineseCharCount returns 10 and getEnglishCount
            // returns 17, leftCount = 18 - 10 - 8.5 = -0.5.
            double englishCount = StringUtils.getEnglishCount(content) / 2.0;
            leftCount = getCommentMaxLength() - chineseCount - englishCount;
            Logger.e("[SignatureActivity]", "leftCount:" + leftCount);
            // Non-negative values truncate, so 0.5 shows 0. Negative values round down, so -0.5
            // shows -1 rather than 0, and the overflow is visible.
            if (leftCount >= 0) {
                int leftInt = (int) leftCount;
                mCharNumberTextView.setText(Integer.toString(leftInt));
            } else {
                int leftInt = (int) Math.floor(leftCount);
                mCharNumberTextView.setText(Integer.toString(leftInt));
                mCharNumberTextView.setText(Integer.toString(leftInt));
            }
            // The clear icon appears only while there is text; tapping this counter view opens the
            // clear dialog.
            mCharNumberTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new_text_clean, 0);
        }
    }

    /**
     * 获取评论字数最大显示值
     */
    protected int getCommentMaxLength() {
        return COMMENT_MAX_LENGTH;
    }
}
