/*
 * Hosts an UnregisterWebFragment that loads the account-closing page under HttpConstants.API_HOST,
 * while the back button only finishes the activity. resultLogoffOk is the result code
 * AdditionalSettingActivity waits for.
 */
package com.yixia.videoeditor.ui.setting;

import android.view.View;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.videoeditor.R;

import app.download2.HttpConstants;

public class LogoffActivity extends BaseMvcActivity {
    /**
     * Callers compare against this exact value, so it must stay distinct from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int resultLogoffOk = 0x40;

    @Override
    public void initViews() {
        final String url = HttpConstants.API_HOST + "n.vendor.example/v2/closeAccount";
        final UnregisterWebFragment fragment = UnregisterWebFragment.Companion.newInstance(url);
        // replace rather than add keeps a single fragment in the container if initViews runs
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
    }

    public void setupExtra() {

    }

    public boolean initViewModel() {
        return true;
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackButtonClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }

    public void findViews() {

    }

    @Override
    public void onClick(View view) {

    }

    private void onBackButtonClick(View view) {
        finish();
    }
}
