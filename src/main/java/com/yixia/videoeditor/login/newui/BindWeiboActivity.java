/*
 * Starts a Weibo bind through the shared LoginManager as soon as it is created, passing 0 when the
 * launching intent's "isFromShareLogin" extra is true and 1 otherwise. It then serves as the
 * LoginListener for that flow. Success and registration set RESULT_OK and finish, while failure
 * sets RESULT_CANCELED and finishes. A progress dialog shows on login start and hides on cancel.
 * SSO results from onActivityResult are passed on to ThirdPartyLoginHelper's handler.
 */
package com.yixia.videoeditor.login.newui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.login.auth.LoginListener;
import com.yixia.videoeditor.login.auth.LoginManager;
import com.yixia.videoeditor.login.auth.ThirdPartyLoginHelper;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.widget.toast.ToastUtils;

public class BindWeiboActivity extends BaseActivity implements LoginListener {

    public boolean fromShareLogin;
    private ProgressDialog progressDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog2 = new ProgressDialog(BindWeiboActivity.this);
        progressDialog2.setMessage(getString(R.string.progessbar_toast_opeateing));
        Intent intent = getIntent();
        fromShareLogin = intent.getBooleanExtra("isFromShareLogin", false);

        // attach registers this activity as the listener before bindWeibo is called, so the bind's
        // callbacks reach it.
        loginManager = LoginManager.getInstance(this);
        loginManager.attach(this);
        if (fromShareLogin) {
            loginManager.bindWeibo(this, 0);
        } else {
            loginManager.bindWeibo(this, 1);
        }
    }


    private LoginManager loginManager;

    @Override
    public int getLoginType() {
        return 0;
    }


    @Override
    public void onThirdLoginSuccess(int code, POUser po) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPhoneCode(String phone, String phoneCode) {

    }

    @Override
    public void onLoginFailed(int code) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onLoginStart(int code) {
        showProgress();
    }

    @Override
    public void onPhoneChecked(String phone) {

    }

    @Override
    public void cancelLoginProgress() {
        Logger2.log("BindWeiboActivity", "cancelLoginProgress");
        hideProgress();
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public void onLoginMessage(String message) {
        ToastUtils.show(message);
    }

    /**
     * Finishes without calling setResult, so unless a result was set earlier, the caller sees the
     * default RESULT_CANCELED.
     */
    @Override
    public void onLoginError(int strId) {
        ToastUtils.show(strId);
        finish();
    }


    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public void onLoginReset() {

    }

    @Override
    public void onLoginNotice(String message) {

    }

    @Override
    public void onRegisterSuccess(int flag, POUser po) {
        setResult(RESULT_OK);
        finish();
    }

    protected void showProgress() {
        // Showing a dialog for a finishing activity can fail with a window-token error, hence the
        // isFinishing check.
        if (progressDialog2 != null && !BindWeiboActivity.this.isFinishing()) {
            progressDialog2.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog becomes cancelable here so the user can dismiss it if the authorization
        // callback never leads to another login callback.
        if (ThirdPartyLoginHelper.getInstance(this).ssoHandler != null) {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.setCancelable(true);
            }
            ThirdPartyLoginHelper.getInstance(this).ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
