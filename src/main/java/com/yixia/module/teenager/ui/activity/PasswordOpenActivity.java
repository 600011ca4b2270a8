package com.yixia.module.teenager.ui.activity;

import android.text.TextUtils;

import com.yixia.module.common.core.BaseActivity;
import com.yixia.module.teenager.core.bean.ModeInfoBean;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.TeenagerDialogManager;
import com.yixia.module.teenager.ui.event.KidsEventBean;
import com.yixia.module.teenager.ui.view.PasswordView;

import app.network.ApiClient;
import app.network.RequestCallback;
import app.store.SettingsHub;
import app.teenager.OpenTeenagerModeRequest;
import teenager.databinding.PasswordOpenBinding;
import util.ToastUtils;

/**
 * Opens teenager mode: the password is typed, then typed again; when both agree it is kept (and,
 * for a signed-in member, first sent to the server), and the mode is on.
 */
public class PasswordOpenActivity extends BaseActivity<PasswordOpenBinding> {
    public String firstPassword;

    @Override
    public int getLayoutId() {
        return R.layout.teenager_sdk_activity_password_open;
    }

    @Override
    public void initView() {
        binding.titleView.setText(R.string.mpbusiness_addiction_verify_title);
        binding.descriptionView.setText(R.string.mpbusiness_addiction_set_desc);
        binding.passwordView.focusInput();
    }

    @Override
    public void initListener() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.nextButton.setOnClickListener(v -> onPasswordEntered());
        binding.passwordView.setInputCompleteListener(new PasswordView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                onPasswordEntered();
            }

            @Override
            public void onInputIncomplete() {
            }
        });
    }

    public String getInputPassword() {
        String text = binding.passwordView.getEditContent();
        return text == null ? "" : text.trim();
    }

    public void onPasswordEntered() {
        String password = getInputPassword();
        if (TextUtils.isEmpty(password)) return;
        if (firstPassword == null) {
            firstPassword = password;
            binding.passwordView.clear();
            binding.titleView.setText(R.string.mpbusiness_addiction_verify_input_title);
            return;
        }
        if (!firstPassword.equals(password)) {
            firstPassword = null;
            binding.passwordView.clear();
            binding.titleView.setText(R.string.mpbusiness_addiction_verify_title);
            ToastUtils.show(this, getString(R.string.mpbusiness_addiction_verify_code_not_same));
            return;
        }
        if (!SettingsHub.getMemberStore().isLoggedIn()) {
            finishWithOpenResult(password);
            return;
        }
        disposables.add(ApiClient.execute(new OpenTeenagerModeRequest(password), new RequestCallback<ModeInfoBean>() {
            @Override
            public void onSuccess(ModeInfoBean data) {
                finishWithOpenResult(password);
            }

            @Override
            public void onFailure(int code, String message) {
                binding.passwordView.clear();
                ToastUtils.show(PasswordOpenActivity.this, TextUtils.isEmpty(message) ? getString(R.string.mpbusiness_addiction_verify_code_set_failed) : message);
            }
        }));
    }

    public void finishWithOpenResult(String password) {
        SettingsHub.getKidModeStore().setPassword(password);
        TeenagerDialogManager.getInstance().postActionEvent(KidsEventBean.Action.ACTION_OPEN);
        setResult(RESULT_OK);
        finish();
    }
}
