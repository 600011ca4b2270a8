/*
 * A clickable link span that opens the privacy agreement page through the "/common/webview" route,
 * titled from a string resource, and draws the linked text blue.
 */
package com.yixia.videoeditor.ui.basemode

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.yixia.videoeditor.R
import com.alibaba.android.arouter.launcher.ARouter
import web.WebUrls

class PrivacySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        ARouter.getInstance()
            .build("/common/webview")
            .withString("title", context.getString(R.string.setting_privacy_agreement))
            .withString("url", WebUrls.getAppPrivacyUrl())
            .navigation()
    }

    /**
     * super is not called, so ClickableSpan's default link colour and underline are not applied;
     * only the colour is set on the paint.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#478dff")
    }
}
