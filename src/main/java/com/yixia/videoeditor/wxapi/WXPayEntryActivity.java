/*
 * Receives WeChat SDK callbacks and passes payment results to the rest of the app as broadcasts.
 * onCreate and onNewIntent both hand the launching intent to the SDK's handleIntent with this
 * activity as handler, and responses arrive in onResp. onResp broadcasts a pay-check status for
 * known error codes and then closes the activity.
 */
package com.yixia.videoeditor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);
        try {
            // Exceptions from the SDK call are printed and swallowed, so the activity keeps its
            // layout.
            Logger2.info(" handelIntent " +VideoApplication.createDirectories().resetConfig().handleIntent(getIntent(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then hands it to the SDK as
        // onCreate does, but without a try/catch.
        setIntent(intent);
        VideoApplication.createDirectories().resetConfig().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 微信支付结果回调
    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付
        if (baseResp.getType() == 5) {
            // -2 sends status -2, while both -1 and 0 send status 100; any other code sends no
            // broadcast but still finishes.
            switch (baseResp.errCode) {
                case -2://用户主动放弃微信支付
                    sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.pay.check")
                            .putExtra("checkPayStatus", -2));
                    break;
                case -1://微信支付失败
                    sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.pay.check")
                            .putExtra("checkPayStatus", 100));
                    break;
                case 0://微信支付成功
                    sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.pay.check")
                            .putExtra("checkPayStatus", 100));
                    break;
            }
            // Only payment responses close the activity; other response types leave it open.
            finish();
        }
    }

}
