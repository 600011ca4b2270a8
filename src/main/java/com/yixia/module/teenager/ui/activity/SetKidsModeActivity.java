package com.yixia.module.teenager.ui.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yixia.module.common.core.BaseActivity;
import com.yixia.module.teenager.ui.R;
import com.yixia.module.teenager.ui.event.KidsEventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.store.SettingsHub;
import teenager.databinding.ActivityModeBinding;

/**
 * Teenager-mode page (opened from the settings and the daily-limit dialog): says what the mode
 * does, opens it by setting a password or closes it with the password, and changes the password
 * while it is on. The mode is on while a kid-mode password is kept.
 */
public class SetKidsModeActivity extends BaseActivity<ActivityModeBinding> {
    public static final int REQUEST_MODE = 1;

    @Override
    public int getLayoutId() {
        return R.layout.teenager_sdk_activity_mode;
    }

    @Override
    public void initView() {
        binding.navigationBar.setTitle(getString(R.string.teenager_sdk_setting));
        updateModeUi();
    }

    @Override
    public void initListener() {
        // confirmButton is btn_kids_mode, titleView the "edit password" link below it.
        binding.confirmButton.setOnClickListener(v -> startActivityForResult(new Intent(this,
                isModeOpen() ? PasswordCloseActivity.class : PasswordOpenActivity.class), REQUEST_MODE));
        binding.titleView.setOnClickListener(v -> startActivityForResult(new Intent(this, PasswordEditActivity.class), REQUEST_MODE));
    }

    public boolean isModeOpen() {
        return SettingsHub.getKidModeStore().hasPassword();
    }

    public void updateModeUi() {
        boolean open = isModeOpen();
        binding.timeView.setText(open ? R.string.teenager_sdk_mode_open : R.string.teenager_sdk_mode_close);
        binding.confirmButton.setText(open ? R.string.teenager_sdk_set_mode_close : R.string.teenager_sdk_set_mode_open);
        binding.titleView.setVisibility(open ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateModeUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidsModeEvent(KidsEventBean event) {
        updateModeUi();
    }
}
