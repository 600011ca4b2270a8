/*
 * Additional settings screen. It shows a developer entry that opens MoreInfoActivity, and it
 * launches LogoffActivity for a result. When logoff returns LogoffActivity.resultLogoffOk, the
 * same code is passed on to this activity's own caller and the screen closes, so a completed
 * logoff propagates back up the activity stack.
 */
package com.yixia.videoeditor.ui.setting;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.activity.MoreInfoActivity;
import com.yixia.videoeditor.R;

import config.AppConfig;

import cache.CacheManager;

public class AdditionalSettingActivity extends BaseMvcActivity {
    /**
     * Request code for LogoffActivity, matched against the returned code in onActivityResult.
     */
    public final int logoffRequestCode = 0x30;

    @Override
    public void initData() {
        // Any one of the three conditions is enough to show the button; otherwise it keeps the
        // visibility set in the layout.
        if (AppConfig.isDebug || "beta".equals(AppConfig.channel) || CacheManager.getInstance().getBoolean("local_config_develop", false)) {
            findViewById(R.id.btn_develop).setVisibility(View.VISIBLE);
        }
    }

    public void setupExtra() {

    }

    public boolean initViewModel() {
        return true;
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_additional;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; any other result, including a
        // cancel, leaves this screen open.
        if (requestCode == logoffRequestCode && resultCode == LogoffActivity.resultLogoffOk) {
            setResult(LogoffActivity.resultLogoffOk);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting_logoff) {
            Intent intent = new Intent(this, LogoffActivity.class);
            startActivityForResult(intent, logoffRequestCode);
        } else if (v.getId() == R.id.btn_develop) {
            startActivity(new Intent(this, MoreInfoActivity.class));
        }
    }
}
