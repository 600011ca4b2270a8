package com.yixia.videoeditor.ui.setting;

import android.view.View;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.videoeditor.R;
import router.Router;
import app.store.SettingsHub;
import widget.ClickListener;

/**
 * Hosts the withdrawal web page in a fragment and links to the bill list page.
 */
public class WithdrawActivity extends BaseMvcActivity {

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void initView() {
        // Like the wallet screen, this assumes appConfig is present; the URL is passed through
        // unchecked.
        String url = SettingsHub.getRemoteConfigStore().getConfig().appConfig.withdrawal;
        WithdrawWebFragment webFragment = WithdrawWebFragment.Companion.newInstance(url);
        // The fragment is added in initView, and recreation is not guarded, so a restored activity
        // runs this again and replaces any restored fragment.
        M().q().C(
                R.id.layout_container,
                webFragment
        ).s();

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
                String url = SettingsHub.getRemoteConfigStore().getConfig().appConfig.withdrawList;
                Router.getInstance()
                        .build("/common/webview")
                        .withUrl("url", url)
                        .withString("title", "账单")
                        .navigation();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widthdraw;
    }

    @Override
    public void bindViews() {

    }


    @Override
    public boolean shouldReportPageShow() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
