/*
 * A clickable span for the user agreement link: tapping it opens the "/common/webview" route with
 * the agreement URL and a fixed Chinese title, and the text is drawn blue with no underline.
 */
package com.yixia.videoeditor.ui.basemode

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import web.WebUrls

/**
 * 用户协议
 */
class UserAgreementSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        ARouter.getInstance().build("/common/webview")
                .withString("title", "用户协议")
                .withString("url", WebUrls.getAppUserAgreementUrl())
                .navigation()
    }

    override fun updateDrawState(ds: TextPaint) {
        // super first applies the default link colour and underline, and both are then
        // overwritten, so this call must come before the changes below.
        super.updateDrawState(ds)
        ds.apply {
            color = Color.parseColor("#478dff")
            isUnderlineText = false
        }
    }
}
