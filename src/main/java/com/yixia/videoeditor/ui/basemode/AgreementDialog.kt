/*
 * A modal dialog that shows a tip text, with its last four characters styled as a link, above
 * three buttons, and hands itself to a different caller-supplied callback for each button.
 * onCreate inflates the binding, builds the styled text and registers the dialog as the listener
 * for all three buttons. onClick tells the buttons apart by comparing the clicked view with the
 * binding's buttons. show() sizes and centers the window after super.show(), and it turns off
 * cancelling, so the dialog closes only when a callback closes it.
 */
package com.yixia.videoeditor.ui.basemode

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import app.binding.DialogTipBinding
import com.yixia.videoeditor.R
import tv.garvoza.base.util.DensityUtil
import com.yixia.videoeditor.commom.utils.ScreenUtils as ScreenUtil

/**
 * 友好提示弹窗
 * 宽度按屏幕宽度计算
 */
class AgreementDialog(
    context: Context,
    private val agreeAction: (AppCompatDialog) -> Unit,
    private val quickAction: (AppCompatDialog) -> Unit,
    private val baseModeAction: (AppCompatDialog) -> Unit
) : AlertDialog(context, 0), View.OnClickListener {

    /**
     * Stays null until onCreate inflates the layout, so before that no onClick branch can match.
     */
    private var binding: DialogTipBinding? = null

    override fun onClick(v: View?) {
        // Views are compared by identity against the three bound buttons, and any other view falls
        // through without calling anything.
        if (v == binding?.btnAgree) {
            //同意
            agreeAction.invoke(this)
        } else if (v == binding?.btnBasicMode) {
            //基础模式编辑
            baseModeAction.invoke(this)
        } else if (v == binding?.btnQuick) {
            //快捷模式登录
            quickAction.invoke(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTipBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding!!.rootLayout)
        val tipInfo = context.getString(R.string.friendly_tip_text)
        val spannableContent = SpannableStringBuilder(context.getString(R.string.friendly_tip_text))
        // The span covers the last four characters, so the string must be at least four characters
        // long or setSpan throws; for a string of length 20 the range is 16 to 20.
        spannableContent.setSpan(
            AgreementLinkSpan(),
            tipInfo.length - 4,
            tipInfo.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The style span uses the same range as the click span, so the clickable tail is also the
        // styled tail.
        spannableContent.setSpan(
            TextAppearanceSpan(context, R.style.taskPermissionTextStyle),
            tipInfo.length - 4,
            tipInfo.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding?.tvBaseModeInfo?.movementMethod = LinkMovementMethod.getInstance()
        //友好提示内容
        binding?.tvBaseModeInfo?.text = spannableContent
        //基础模式编辑
        binding?.btnBasicMode?.setOnClickListener(this)
        //同意
        binding?.btnAgree?.setOnClickListener(this)
        //快捷模式登录
        binding?.btnQuick?.setOnClickListener(this)
    }

    override fun show() {
        super.show()
        val dialogWindow: Window? = window
        window?.apply {
            // Width is the screen width minus 50dp on each side; with a 1080px screen and density
            // 3, 50dp is 150px, so the width is 1080 - 300 = 780px.
            val lp: WindowManager.LayoutParams = this.attributes
            //宽度
            lp.width = ScreenUtil.getScreenWidth(this@AgreementDialog.context) -
                DensityUtil.dip2px(this@AgreementDialog.context, (50f)).toInt() * 2
            //高度根据内容自适应
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0.5f
            this.attributes = lp
        }
        // With setCancelable(false), back presses and outside touches do not dismiss the dialog,
        // so only the three callbacks can close it.
        dialogWindow?.let {
            setCancelable(false)
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.setGravity(Gravity.CENTER)
        }
    }

    /**
     * The span's click does nothing, so its only effects are the default ClickableSpan look and
     * taking the tap.
     */
    class AgreementLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // 点击不做处理
        }
    }
}
