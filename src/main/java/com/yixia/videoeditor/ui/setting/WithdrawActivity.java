/*
 * Withdrawal screen that hosts a web fragment loading the withdrawal URL from remote config, and
 * offers a bill-list link. initViews places the fragment in the container. initListener wires the
 * back button and the bill-list text, which opens the shared webview route with a fixed title.
 */
package com.yixia.videoeditor.ui.setting;

import android.view.View;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.videoeditor.R;
import com.alibaba.android.arouter.launcher.ARouter;
import app.store.SettingsHub;
import ui.ClickListener;

public class WithdrawActivity extends BaseMvcActivity {

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void initViews() {
        String url = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getWithdrawal();
        WithdrawWebFragment webFragment = WithdrawWebFragment.Companion.newInstance(url);
        // Using replace rather than add means the container never holds more than one fragment if
        // initViews runs again.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.layout_container,
                webFragment
        ).commit();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_withdraw_list).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The bill-list URL is looked up at click time, so remote config changes made
                // after the screen opened still apply.
                String url = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getWithdrawList();
                ARouter.getInstance()
                        .build("/common/webview")
                        .withString("url", url)
                        .withString("title", "账单")
                        .navigation();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widthdraw;
    }

    public void bindViews() {

    }


    public boolean shouldReportPageShow() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
