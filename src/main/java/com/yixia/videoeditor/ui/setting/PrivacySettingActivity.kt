/*
 * A privacy settings screen whose three buttons all open the system app-details page for this
 * package. BaseActivity supplies the binding through getLayoutId and calls the init hooks, and
 * here only initListener does any work. Each button has its own anonymous listener with its own
 * lastClickTime, so a tap is throttled at 500 ms only against earlier taps on the same button. The
 * back button is handled in onClick, which finishes the activity.
 */
package com.yixia.videoeditor.ui.setting

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.binding.ActivitySettingPrivacyBinding
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R

class PrivacySettingActivity : BaseActivity<ActivitySettingPrivacyBinding>() {

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {
        binding?.firstButton?.setOnClickListener(object :
            View.OnClickListener {

            // Starts at 0, and currentTimeMillis is far above 500, so the first tap always passes.
            private var lastClickTime: Long = 0
            private var interval: Long = 500
            override fun onClick(v: View?) {
                v?.let {
                    val currentTime = System.currentTimeMillis()
                    // A rejected tap does not update lastClickTime; with taps at 1000, 1300 and
                    // 1550 ms, the one at 1300 is dropped (300 < 500) and the one at 1550 passes
                    // (550 >= 500).
                    if (currentTime - lastClickTime < interval) {
                        return
                    }
                    lastClickTime = currentTime
                    openAppSettings()
                }
            }
        })
        binding?.secondButton?.setOnClickListener(object :
            View.OnClickListener {

            private var lastClickTime: Long = 0
            private var interval: Long = 500
            override fun onClick(v: View?) {
                v?.let {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < interval) {
                        return
                    }
                    lastClickTime = currentTime
                    openAppSettings()
                }
            }
        })
        binding?.thirdButton?.setOnClickListener(object :
            View.OnClickListener {

            private var lastClickTime: Long = 0
            private var interval: Long = 500
            override fun onClick(v: View?) {
                v?.let {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime < interval) {
                        return
                    }
                    lastClickTime = currentTime
                    openAppSettings()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_privacy
    }

    /**
     * 打开App的详情设置
     */
    private fun openAppSettings() {
        val mIntent = Intent()
        // NEW_TASK starts the settings page in its own task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package:<name>" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's details
        // page to show.
        mIntent.data = Uri.fromParts("package", packageName, null)
        startActivity(mIntent)
    }

    /**
     * Only the btn_back id is handled here, and other ids are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_back) {
            finish()
        }
    }
}
