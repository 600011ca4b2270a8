/*
 * Shows a basic-mode screen with a video list and keeps entry into the full app behind a privacy
 * dialog. initData fills the container with VideoListFragment. initListener wires three buttons:
 * one opens the privacy dialog, one opens BaseModeSearchActivity, and one opens the statement page
 * through the "/common/webview" route. In the privacy dialog, agreeing calls enterMainPage, which
 * starts keep-alive and push and then swaps this activity for FragmentTabsActivity. Declining
 * opens the tip dialog, whose agree path leads to the same enterMainPage and whose quit path
 * finishes the activity.
 */
package com.yixia.videoeditor.ui.basemode

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.BaseModeBinding
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R
import com.yixia.videoeditor.ui.FragmentTabsActivity
import config.AppConfig
import device.DeviceInfoHolder
import keepalive.KeepAliveManager
import push.MPushHelper
import com.alibaba.android.arouter.launcher.ARouter
import androidx.core.content.ContextCompat
import web.WebUrls

class BaseModeActivity : BaseActivity<BaseModeBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_basemode
    }

    /**
     * Sets a fixed device type on the shared holder, then fills the container with replace rather
     * than add, so the container holds this one list fragment.
     */
    override fun initData() {

        DeviceInfoHolder.instance.deviceType = "00000000000000000000000000000000"

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.layout_container,
                VideoListFragment()
            )
            .commit()
    }

    override fun initView() {

    }

    override fun initListener() {

        // binding is nullable, so if it is null no listeners are attached and the buttons do
        // nothing.
        binding?.apply {
            btnQuick?.setOnClickListener { showPrivacyDialog() }
            btnJumpSearch?.setOnClickListener { startActivity(Intent(baseContext, BaseModeSearchActivity::class.java)) }
            btnInfo?.setOnClickListener {
                ARouter.getInstance()
                    .build("/common/webview")
                    .withString("title", getString(R.string.setting_app_statement))
                    .withString("url", WebUrls.getAppSettingUrl())
                    .navigation()
            }
        }

    }

    /**
     * 显示提示弹窗
     */
    private fun showTipDialog() {
        // The basic-mode callback is empty, so that choice only closes the tip dialog and leaves
        // the user on this screen.
        BaseModeDialogs.showTipDialog(this,

            baseModeAction = {
            }, agreeAction = {
                enterMainPage()
            },

            quickAction = {
                finish()
            }
        )
    }

    /**
     * This runs only after the user agrees. It starts keep-alive and push setup, then replaces
     * this screen with the home (FragmentTabsActivity).
     */
    private fun enterMainPage() {
        KeepAliveManager.start()

        // Registers push with the application context, then runs the setup for the current
        // environment; any AppConfig.env other than "debug" or "beta" gets the release setup.
        MPushHelper().apply {
            setup(this@BaseModeActivity.applicationContext)
            when (AppConfig.env) {
                "debug" -> setupDebug(this@BaseModeActivity.applicationContext)
                "beta" -> setupBeta(this@BaseModeActivity.applicationContext)
                else -> setupRelease(this@BaseModeActivity.applicationContext)
            }
        }

        startActivity(Intent(baseContext, FragmentTabsActivity::class.java))
        finish()
        // Runs right after finish, so this transition uses no enter animation (0) and fades this
        // screen out with anim_alpha_out.
        overridePendingTransition(0, R.anim.anim_alpha_out)
    }

    private fun showPrivacyDialog() {
        val dialogView = LayoutInflater.from(baseContext).inflate(R.layout.dialog_layout_privacy, null)
        val tvContent = dialogView.findViewById<TextView>(R.id.tv_content)!!
        // LinkMovementMethod is what passes taps on the ClickableSpans below to their onClick;
        // without it the links render but do nothing.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        // 高亮部分字体
        var privacyAgreementText = SpannableString(getString(R.string.privacy_guide_tips))
        // Both links are placed by counting back from the end of the localized string, so the text
        // must end with the two agreement names at these positions. For example, a 40-character
        // text gets the user agreement link on indices 23–28 and the privacy link on 30–39. A
        // string shorter than 17 characters gives a negative start, which setSpan rejects.
        privacyAgreementText.setSpan(
                UserAgreementSpan(),
                privacyAgreementText.length.minus(17),
                privacyAgreementText.length.minus(11),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Opens the same page as PrivacySpan, but calls super and turns the underline off, so it
        // is styled like UserAgreementSpan.
        privacyAgreementText.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance()
                    .build("/common/webview")
                    .withString("title", getString(R.string.setting_privacy_agreement))
                    .withString("url", WebUrls.getAppPrivacyUrl())
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.apply {
                    color = Color.parseColor("#478dff")
                    isUnderlineText = false
                }
            }

        }, privacyAgreementText.length.minus(10), privacyAgreementText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.text = privacyAgreementText

        // Not cancelable, so back presses and outside taps do not close it; the user must press
        // agree or decline.
        val dialog = AlertDialog.Builder(this).apply {
            setView(dialogView)
            setCancelable(false)
        }.create()

        val window = dialog.window
        // A transparent window background leaves only the custom layout's own background visible.
        window!!.setBackgroundDrawable(ContextCompat.getDrawable(
                baseContext,
                android.R.color.transparent
        ))

        dialogView.apply {
            // Declining opens the tip dialog first and then dismisses this one, so the tip appears
            // as the privacy dialog closes.
            findViewById<View>(R.id.btn_no_agree)!!.setOnClickListener {
                showTipDialog()
                dialog.dismiss()
            }
            findViewById<View>(R.id.btn_agree)!!.setOnClickListener {
                // 进入主页面
                enterMainPage()
                dialog.dismiss()
            }
        }

        dialog.show()
    }

}
