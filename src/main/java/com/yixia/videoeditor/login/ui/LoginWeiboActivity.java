/*
 * Screen without a layout that starts Weibo authorization for share logins and Weibo binding
 * otherwise. It closes on the request code 0 result or when the user is updated.
 */
package com.yixia.videoeditor.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POUser;

public class LoginWeiboActivity extends LoginBaseActivity implements IWeiboHandler.Response{

    private boolean fromShareItem;
    public boolean isFromShareLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromShareItem = getIntent().getBooleanExtra("isFromShareItem", false);
        isFromShareLogin = getIntent().getBooleanExtra("isFromShareLogin", false);
        if (isFromShareLogin){
            authorizeWeibo();
        }else {
            bindWeibo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // -1 is Activity.RESULT_OK, so any other result code, including a back press, reports
            // RESULT_CANCELED.
            if (resultCode == -1){
                setResult(RESULT_OK);
            }else{
                setResult(RESULT_CANCELED);
            }

            finish();
        }
    }

    @Override
    protected void onUserUpdated(POUser user) {
        if (isForResult) {
            setResult(RESULT_OK);
            finish();
        } else if (fromShareItem){
            finish();
        }else {
            // In the plain binding case, RESULT_OK is set only when a user came back; the screen
            // closes either way.
            if(user != null){
                setResult(RESULT_OK);
                Logger.info("绑定成功");
            }
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }

}
