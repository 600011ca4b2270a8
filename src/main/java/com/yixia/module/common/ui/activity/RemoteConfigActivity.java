/*
 * Shows the remote config store's current config as indented JSON in a single text view, and
 * closes when the back button is pressed.
 */
package com.yixia.module.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.R;

import app.store.SettingsHub;

/**
 * 远程配置 展示页面
 */
public class RemoteConfigActivity extends BaseMvcActivity {


    public TextView msgView;

    @Override
    public void initData() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        // Serializes the config object as it is when initData runs; the text is not refreshed if
        // the remote config changes while the screen is open.
        String json = builder.create().toJson(SettingsHub.getRemoteConfigStore().getConfig());
        msgView.setText(json);
    }

    @Override
    public void onDelayedInit() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_config;
    }

    @Override
    public boolean beforeCreate() {
        return true;
    }

    @Override
    public void initViews() {
        msgView = findViewById(R.id.tv_msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
