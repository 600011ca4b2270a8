/*
 * Multi-ad listener that receives every loaded ad as one tuple.
 */
package com.yixia.sdk.listener;

import com.yixia.sdk.model.AdsTuple;

public interface YXMultipleAdListener extends YXAdBaseListener {
    void onLoaded(AdsTuple adsTuple);
}
