package com.lorleria.commom.shareloginlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.share.IShareCallback;
import com.lorleria.commom.shareloginlib.share.WechatShareManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with its answer (the host app's wxapi.WXEntryActivity extends it). It
 * hands the share result to the listener of the latest WeChat share and closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = ShareLoginBlock.getInstance().getWeChatAppId();
        if (!TextUtils.isEmpty(appId)) {
            mIWXAPI = WXAPIFactory.createWXAPI(this, appId, false);
            mIWXAPI.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        IShareCallback listener = WechatShareManager.getShareCallbackListener();
        if (listener == null || resp == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onShareSuc();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onShareCancel();
                break;
            default:
                listener.onShareError(new Exception(resp.errStr));
                break;
        }
    }
}
