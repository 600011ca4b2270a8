package com.yixia.pay.thirdparty.alipay;

import android.text.TextUtils;

/**
 * The answer of the Alipay SDK, "resultStatus={9000};memo={...};result={...}", split into its three
 * values; a missing part stays null.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result")) {
                result = valueOf(part);
            } else if (part.startsWith("memo")) {
                memo = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        return start >= 0 && end > start ? part.substring(start + 1, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
