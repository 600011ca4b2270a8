/*
 * A web page fragment that carries the WeChat withdrawal flow between the page and the backend.
 * When the page calls "chooseWxPayment", AccountManager.authorize runs, and the onUserInfo
 * callback passes the access code to requestWithdrawal. requestWithdrawal sends
 * BindWxAccountRequest and on success returns the response as JSON through
 * "chooseWxPaymentCallbackV2". When the page calls "applyWithDrawCashByWx", its data is sent as
 * the amount with type "11", and the reply goes back through "applyWithDrawCashByWxCallBack".
 * AccountManager is attached to the activity in initViews and detached in onDestroy.
 */
package com.yixia.videoeditor.ui.setting

import android.os.Bundle
import android.view.View
import account.AccountManager
import account.AccountCallback
import app.api.request.ApplyDrawCashRequest
import app.api.request.BindWxAccountRequest
import com.yixia.module.common.ui.webview.WebViewFragment
import app.json.adapter.GsonHolder
import app.model.AccountIncome
import app.model.WithdrawInfo
import app.network.ApiClient
import app.network.ListRequestCallback

class WithdrawWebFragment : WebViewFragment() {
    companion object {
        fun newInstance(url: String?): WithdrawWebFragment? {
            val withdrawWebFragment = WithdrawWebFragment()

            val bundle = Bundle()
            bundle.putString("param_url", url)
            withdrawWebFragment.arguments = bundle
            return withdrawWebFragment
        }
    }

    override fun initViews(v: View) {
        super.initViews(v)
        // Attaching happens before any handler can call authorize, and the matching detach is in
        // onDestroy.
        AccountManager.getInstance().attach(activity)
        webView?.registerHandler("chooseWxPayment") { _, _, _ ->
            AccountManager.getInstance().authorize()
        }
        AccountManager.getInstance()
            .setCallback(object : AccountCallback {
                // Only onUserInfo acts; login errors and state changes are ignored, so the page
                // gets no reply for them.
                override fun onUserInfo(accessCode: String?, userId: String?, thirdUserId: String?, account: String?) = requestWithdrawal(accessCode)
                override fun onLoginStateChanged(isLogin: Boolean) {}
                override fun onLoginError(token: String?) {}
                override fun onLogout() {}
            })
        // The page's raw data string is passed on unchanged as the amount.
        webView?.registerHandler("applyWithDrawCashByWx") { data, _, _ ->
            requestWithdrawalWithType(data, "11")
        }
    }

    override fun initListeners(v: View) {
        super.initListeners(v)
    }

    /**
     * 提交授权码，结果回传给网页
     *
     * @param accessCode 授权码
     */
    fun requestWithdrawal(accessCode: String?) {
        val request = BindWxAccountRequest(accessCode)
        // The subscription is added to the fragment's disposables collection.
        disposables.add(
            ApiClient.execute(
                request,
                ChooseWxPaymentCallback(
                    request,
                    this
                )
            )
        )
    }

    /**
     * 发起提现请求
     *
     * @param amount 提现金额
     */
    fun requestWithdrawalWithType(amount: String?, type: String) {
        val request =
            ApplyDrawCashRequest(amount, type)
        ApiClient.execute(
            request,
            ApplyWithdrawCallback(request, this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from detach is caught and printed, so it does not break the rest of
        // onDestroy.
        try {
            AccountManager.getInstance().detach()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提交授权码请求的回调
     */
    private class ChooseWxPaymentCallback(
        private val request: BindWxAccountRequest,
        private val fragment: WithdrawWebFragment
    ) :
        ListRequestCallback<AccountIncome>(0) {
        override fun onSuccess(data: AccountIncome) {
            // Serializes request.response rather than the data parameter, using the shared Gson
            // instance.
            val json = GsonHolder.gson.toJson(request.response)
            fragment.webView?.callHandler("chooseWxPaymentCallbackV2", json, null)
        }
    }

    private class ApplyWithdrawCallback(
        private val request: ApplyDrawCashRequest,
        private val fragment: WithdrawWebFragment
    ) :
        ListRequestCallback<WithdrawInfo>(0) {
        override fun onSuccess(data: WithdrawInfo) {
            // Follows the same pattern: request.response as JSON goes to the page's withdrawal
            // callback handler.
            val json = GsonHolder.gson.toJson(request.response)
            fragment.webView?.callHandler("applyWithDrawCashByWxCallBack", json, null)
        }
    }
}
