// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any registry): no payment
// is ever made here, every order comes back as cancelled by the user (status 6001), i.e. unpaid.
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

    public PayTask(Context context) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
