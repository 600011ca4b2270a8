package com.yixia.videoeditor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.ui.base.BaseActivity;

/**
 * Receives WeChat sign-in and share callbacks through the SDK. A sign-in answer is passed on by
 * the broadcast the login screen listens for (status 1 with the code, 0 otherwise); every answer
 * marks that the app came back from WeChat.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /** Set when WeChat answered; BaseActivity clears it on the next resume. */
    public static boolean isReturnFromWx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);
        try {
            VideoApplication.createDirectories().resetConfig().handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        VideoApplication.createDirectories().resetConfig().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        isReturnFromWx = true;
        // 1: 微信登录
        if (baseResp.getType() == 1) {
            Intent intent = new Intent("com.yixia.videoeditor.broadcast.activity.login.weixin");
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
                intent.putExtra("status", 1);
                intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
            } else {
                intent.putExtra("status", 0);
            }
            sendBroadcast(intent);
        }
        finish();
    }
}
