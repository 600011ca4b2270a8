package com.yixia.videoeditor.po;

import com.yixia.pay.thirdparty.alipay.PayResult;

/**
 * The Alipay SDK's answer as the app's screens read it; parsed as PayResult.
 */
public class AliPayResult extends PayResult {

    public AliPayResult(String rawResult) {
        super(rawResult);
    }
}
