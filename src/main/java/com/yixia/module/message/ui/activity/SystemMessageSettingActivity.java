/*
 * Lets the user toggle one boolean preference, stored in AppPreferences under SETTING_OPEN_KEY
 * with a default of false, and mirrors it in the switch button's selected state.
 */
package com.yixia.module.message.ui.activity;

import android.view.View;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.message.ui.R;
import prefs.AppPreferences;

public class SystemMessageSettingActivity extends BaseMvcActivity implements View.OnClickListener {

    public final static String SETTING_OPEN_KEY = "message_sdk_setting_open";

    public Button switchButton;

    public boolean checkArguments() {
        // The screen needs no intent extras, so this check always passes.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sdk_activity_setting;
    }

    @Override
    public void initViews() {
        switchButton = findViewById(R.id.btn_message_switch);
    }

    @Override
    public void initData() {
        // The switch starts from the stored value, which is false when nothing has been saved yet.
        switchButton.setSelected(AppPreferences.getInstance().getBoolean(SETTING_OPEN_KEY, false));
    }

    @Override
    public void onDelayedInit() {

    }

    @Override
    public void initListener() {
        switchButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else {
            // The new value comes from the stored preference, not the button, so the two stay in
            // step: a stored false turns the switch on and writes true.
            boolean current = AppPreferences.getInstance().getBoolean(SETTING_OPEN_KEY, false);
            switchButton.setSelected(!current);
            AppPreferences.getInstance().putBoolean(SETTING_OPEN_KEY, !current);
        }
    }

}
