/*
 * A web page fragment that signs the member out when the page calls the "unRegister" bridge
 * handler. newInstance stores the URL under "param_url" in the arguments. The handler clears the
 * stored member, sets activity result 64, closes the page and then posts UnregisterEvent(2).
 */
package com.yixia.videoeditor.ui.setting

import android.os.Bundle
import android.view.View
import com.yixia.module.common.ui.webview.WebViewFragment
import event.UnregisterEvent
import app.store.SettingsHub
import org.greenrobot.eventbus.EventBus

class UnregisterWebFragment : WebViewFragment() {

    companion object {
        fun newInstance(url: String?): UnregisterWebFragment? {
            val unregisterWebFragment = UnregisterWebFragment()

            val bundle = Bundle()
            bundle.putString("param_url", url)
            unregisterWebFragment.arguments = bundle
            return unregisterWebFragment
        }
    }

    override fun initViews(v: View) {
        super.initViews(v)
        webView?.registerHandler("unRegister") { _, _, _ ->
            SettingsHub.memberStore.clearMember()
            // The result is set before close(), so it is already in place if closing ends the
            // activity.
            activity?.setResult(64)
            close()
            EventBus.getDefault().post(UnregisterEvent(2))
        }
    }

    override fun initListeners(v: View) {
        super.initListeners(v)
    }
}
