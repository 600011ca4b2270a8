/*
 * Wallet screen that shows the account balance and links to withdrawing and to a withdrawal Q&A
 * page. initViews binds the balance label and the withdraw button. initData fetches account income
 * and writes its amount into the label when the request succeeds. initListener wires the back,
 * withdraw and Q&A clicks, and the Q&A page opens in the shared webview route with a URL read from
 * remote config at click time.
 */
package com.yixia.videoeditor.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;
import app.network.ApiClient;
import app.network.ListRequestCallback;
import app.model.AccountIncome;
import com.alibaba.android.arouter.launcher.ARouter;
import app.store.SettingsHub;
import app.api.request.AccountInfoRequest;
import ui.ClickListener;

public class WalletActivity extends BaseMvcActivity {

    public TextView moneyText;

    public Button withdrawButton;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The subscription is kept in the activity's disposables; the success callback writes to
        // moneyText, so initViews must have bound it by then or the write throws
        // NullPointerException.
        disposables.add(
                ApiClient.execute(
                        new AccountInfoRequest(0), new ListRequestCallback<AccountIncome>(0) {
                            @Override
                            public void onSuccess(AccountIncome object) {
                                moneyText.setText(object.getAmount());
                            }
                        }
                )
        );
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        // withdrawButton is dereferenced here, so initViews must already have run when
        // initListener is called.
        withdrawButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                startActivity(new Intent(WalletActivity.this, WithdrawActivity.class));
            }
        });
        findViewById(R.id.tv_wallet_QA).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The URL is read on each click rather than once, so the latest remote config
                // value is used.
                String url = SettingsHub.getRemoteConfigStore().getConfig().getProtocolInfo().getWithdrawQuestion();
                ARouter.getInstance()
                        .build("/common/webview")
                        .withString("title", getString(R.string.wallet_QA))
                        .withString("url", url)
                        .navigation();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViews() {
        moneyText = findViewById(R.id.tv_wallet_money);
        withdrawButton = findViewById(R.id.tv_wallet_withdraw_now);

    }


    public boolean shouldReportPageShow() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
