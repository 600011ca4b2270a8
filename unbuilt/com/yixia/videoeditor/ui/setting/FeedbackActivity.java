/*
 * Feedback form with a suggestion field and a contact field. Text watchers on both fields
 * recompute whether the submit button looks selected, and tapping submit validates the input and
 * sends it as a FeedbackRequest through ApiClient. findViews must assign the three view fields
 * before bindListeners attaches the watchers, because both dereference them. Success shows a toast
 * and closes the screen; failure shows a toast and keeps the input for another try.
 */
package com.yixia.videoeditor.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.bean.FeedbackBean;

import feedback.FeedbackRequest;

import toast.ToastUtils;

import app.network.ApiClient;
import app.network.ListRequestCallback;

public class FeedbackActivity extends BaseMvcActivity implements View.OnClickListener {

    public EditText suggestionInput;
    public EditText phoneInput;
    public Button submitButton;

    /**
     * Each watcher reacts only after the edit has been applied, so updateSubmitButton sees the new
     * text.
     */
    public TextWatcher suggestionWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    public TextWatcher phoneWatcher  =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    @Override
    public void setupContent() {

    }

    @Override
    public void setupExtra() {

    }

    @Override
    public boolean initViewModel() {
        return true;
    }

    @Override
    public void bindListeners() {
        suggestionInput.addTextChangedListener(suggestionWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void findViews() {
        suggestionInput = (EditText) findViewById(R.id.et_feedback_suggestion);
        phoneInput = (EditText) findViewById(R.id.et_feedback_phone);
        submitButton = (Button) findViewById(R.id.tv_feedback_submit);
    }

    public final void updateSubmitButton() {
        final String suggestion = suggestionInput.getText() == null ? "" : suggestionInput.getText().toString();
        final String phone = phoneInput.getText() == null ? "" : phoneInput.getText().toString();
        // The selected state is only a visual cue: onClick calls submitFeedback whatever this
        // state is, and submitFeedback runs its own checks.
        if (TextUtils.isEmpty(suggestion) || TextUtils.isEmpty(phone)) {
            submitButton.setSelected(false);
        }
        else {
            submitButton.setSelected(true);
        }
    }

    public void submitFeedback() {
        String phone = phoneInput.getText().toString();
        // The checks run in the order contact, content, then length, and the first failure shows
        // its toast and stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请填写联系方式");
            return;
        }
        String feedback = suggestionInput.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.show(this, "请填写反馈内容");
            return;
        }
        // Length is counted in bytes of the default charset, which is UTF-8 on Android. For
        // example, "abc" is 3 bytes and is rejected, while two Chinese characters are 6 bytes and
        // pass.
        if (feedback.getBytes().length < 4) {
            ToastUtils.show(this, "反馈内容不少于4个字符");
            return;
        }
        sendFeedback(feedback, phone);
    }

    public void sendFeedback(String feedback, String phone) {
        FeedbackRequest request = new FeedbackRequest(feedback, phone);
        disposables.b(ApiClient.send(request, new ListRequestCallback<FeedbackBean>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(FeedbackActivity.this, "反馈失败");
            }

            @Override
            public void onSuccess(FeedbackBean data) {
                ToastUtils.show(FeedbackActivity.this, "反馈成功");
                // finish is reached only on success; on failure the activity stays open with its
                // input intact.
                finish();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        else if (v.getId() == R.id.tv_feedback_submit) {
            submitFeedback();
        }
    }
}
