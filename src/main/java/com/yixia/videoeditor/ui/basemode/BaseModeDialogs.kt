/*
 * Builds a tip dialog that cannot be cancelled and offers three choices, each reported through a
 * callback the caller supplies. showTipDialog inflates the layout, shows the dialog, and binds the
 * basic-mode, quit and agree buttons to the private run helpers. It also turns the last ten
 * characters of the tip text into a PrivacySpan link. The basic-mode and agree helpers call their
 * callback and then dismiss; the quick helper reverses that order.
 */
package com.yixia.videoeditor.ui.basemode

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.yixia.videoeditor.R

class BaseModeDialogs {

    companion object {

        fun showTipDialog(
            context: Context,
            baseModeAction: () -> Unit,
            agreeAction: () -> Unit,
            quickAction: () -> Unit) {

            val view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null)
            val builder = AlertDialog.Builder(context)
            builder.setView(view)
            // show() is called before setCancelable and the window background are set, so both are
            // applied to a dialog that is already showing; after that, back presses no longer
            // close it.
            val dialog = builder.create().apply {
                show()
                setCancelable(false)
                window!!.setBackgroundDrawable(ContextCompat.getDrawable(
                    context, android.R.color.transparent
                ))
            }

            val btnBaseMode = view.findViewById<View>(R.id.btn_basic_mode)!!
            val btnAgree = view.findViewById<View>(R.id.btn_agree)!!
            val btnQuick = view.findViewById<View>(R.id.btn_quick)!!
            val tvBaseModeInfo = view.findViewById<TextView>(R.id.tv_base_mode_info)!!

            btnBaseMode.setOnClickListener { runBaseModeAction(baseModeAction, dialog, it) }
            btnQuick.setOnClickListener{ runQuickAction(dialog, quickAction, it) }
            btnAgree.setOnClickListener { runAgreeAction(agreeAction, dialog, it) }

            // Links the last ten characters, so the text must end with the privacy wording. For
            // example, a 50-character text links indices 40–49.
            val privacyText: String = context.getString(R.string.friendly_tip_text)
            val builder1 = SpannableStringBuilder(privacyText)
            builder1.setSpan(
                    PrivacySpan(context),
                    privacyText.length.minus(10),
                    privacyText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the PrivacySpan would be drawn but would never get
            // clicks.
            tvBaseModeInfo.movementMethod = LinkMovementMethod.getInstance()
            tvBaseModeInfo.text = builder1
        }

        private fun runBaseModeAction(
            baseModeAction: () -> Unit,
            dialog: AlertDialog,
            it: View
        ) {
            baseModeAction()
            dialog.dismiss()
        }

        private fun runAgreeAction(
            agreeAction: () -> Unit,
            dialog: AlertDialog,
            it: View
        ) {
            agreeAction()
            dialog.dismiss()
        }

        // 先关闭弹窗再执行
        private fun runQuickAction(
            dialog: AlertDialog,
            quickAction: () -> Unit,
            it: View
        ) {
            dialog.dismiss()
            quickAction()
        }

    }

}
