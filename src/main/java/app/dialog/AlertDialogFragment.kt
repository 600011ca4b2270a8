/*
 * Shows a two-button alert as a DialogFragment that is configured through the nested Builder
 * before it is shown. The Builder calls the companion's private setters, which store the title,
 * message and button options and two click listeners in plain fields on the single fragment it
 * creates. When the dialog is displayed, onCreateView reads those fields to style the inflated
 * layout, and onActivityCreated styles the dialog window to match the activity's system UI. Button
 * listeners are read at click time, not when the view is built.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment

import com.yixia.module.common.ui.R

class AlertDialogFragment : DialogFragment() {
    /**
     * Each option stays null until the Builder sets it. A null title or message leaves its view as
     * the layout defines it, while a null button option hides that button.
     */
    private var titleOption: DialogTextOption? = null
    private var messageOption: DialogTextOption? = null
    private var cancelOption: DialogTextOption? = null
    private var okOption: DialogTextOption? = null

    private var cancelable: Boolean = false
    private var cancelListener: DialogInterface.OnClickListener? = null
    private var okListener: DialogInterface.OnClickListener? = null

    companion object {
        private fun setTitleOption(instance: AlertDialogFragment, value: DialogTextOption?) {
            instance.titleOption = value
        }

        private fun setMessageOption(instance: AlertDialogFragment, value: DialogTextOption?) {
            instance.messageOption = value
        }

        private fun setCancelOption(instance: AlertDialogFragment, value: DialogTextOption?) {
            instance.cancelOption = value
        }

        private fun setOkOption(instance: AlertDialogFragment, value: DialogTextOption?) {
            instance.okOption = value
        }

        private fun setCancelable(instance: AlertDialogFragment, value: Boolean) {
            instance.cancelable = value
            // Also sets DialogFragment's own flag, which decides whether the back key can cancel
            // the shown dialog.
            instance.isCancelable = value
        }

        private fun getCancelListener(instance: AlertDialogFragment) = instance.cancelListener

        private fun setCancelListener(
                instance: AlertDialogFragment,
                cancelListener: DialogInterface.OnClickListener?
        ) {
            instance.cancelListener = cancelListener
        }

        private fun getOkListener(instance: AlertDialogFragment) = instance.okListener

        private fun setOkListener(
                instance: AlertDialogFragment,
                okListener: DialogInterface.OnClickListener?
        ) {
            instance.okListener = okListener
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Touches outside never dismiss the dialog, whatever cancelable is set to.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setWindowAnimations(R.style.AppTheme_Dialog);
            // 设置透明背景
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // 与 Activity 保持相同的系统 UI 可见性
        val decorView = activity?.window?.decorView
        // Copying the activity's systemUiVisibility onto the dialog's decor view keeps bars the
        // activity hid hidden while the dialog is up.
        if (decorView != null) {
            val systemUI = decorView.systemUiVisibility
            dialog?.window?.decorView?.systemUiVisibility = systemUI
        }
        if (isFullScreen) {
            // 显示前先将窗口设为不可获取焦点
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            // This replaces any other show listener on the dialog. It clears the flag once the
            // window is on screen, so the dialog can take input focus again.
            dialog?.setOnShowListener {
                // 显示后恢复窗口可获取焦点
                dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val context = context
        // The view is inflated with a null parent, so the container passed in plays no part in its
        // layout params.
        val view = View.inflate(context, R.layout.layout_ui_alert, null)
        run {
            val titleTv = view.findViewById<TextView>(R.id.title_tv)!!
            // With no title option, the title view keeps whatever visibility the layout gives it.
            titleOption?.let {
                titleTv.visibility = View.VISIBLE
                titleTv.text = it.text
                // A size of zero or less, or a colour of 0, counts as unset and keeps the layout's
                // value, so colour 0 cannot be requested. isBold false leaves the typeface
                // unchanged.
                if (it.textSize > 0) titleTv.textSize = it.textSize
                if (it.isBold) {
                    titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (it.textColor != 0) {
                    titleTv.setTextColor(it.textColor)
                }
            }
        }
        run {
            val msgTv = view.findViewById<TextView>(R.id.msg_tv)!!
            // Unlike the title, the message view's visibility is never changed here.
            messageOption?.let {
                msgTv.text = it.text
                if (it.textSize > 0) msgTv.textSize = it.textSize
                if (it.isBold) {
                    msgTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (it.textColor != 0) {
                    msgTv.setTextColor(it.textColor)
                }
            }
        }
        run {
            val okTv = view.findViewById<TextView>(R.id.btn_ok)!!
            val okOption = okOption
            if (okOption != null) {
                okTv.visibility = View.VISIBLE
                okTv.text = okOption.text
                if (okOption.textSize > 0) okTv.textSize = okOption.textSize
                if (okOption.isBold) {
                    okTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (okOption.textColor != 0)
                    okTv.setTextColor(okOption.textColor)
                // Clicks within 250 ms of the last accepted one are dropped. Taps at T, T+200 and
                // T+260 run at T and T+260, because lastClickTime moves only on accepted clicks.
                okTv.setOnClickListener(object : View.OnClickListener {
                    var lastClickTime: Long = 0
                    var intervalMillis: Long = 250

                    override fun onClick(v: View?) {
                        v ?: return
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - lastClickTime < intervalMillis) {
                            return
                        }
                        lastClickTime = currentClickTime
                        // The listener is looked up on each click, so one set after the view was
                        // built is still used.
                        val listener = getOkListener(this@AlertDialogFragment)
                        // listener?.onClick yields null only when no listener is set, so the
                        // dialog dismisses itself only then, and a supplied listener must dismiss
                        // it. Both buttons pass 0 as the which argument.
                        Unit.run {
                            listener?.onClick(dialog, 0)
                        } ?: run {
                            dismiss()
                        }
                    }
                })
            } else {
                okTv.visibility = View.GONE
            }
        }
        run {
            val cancelTv = view.findViewById<TextView>(R.id.btn_cancel)!!
            val cancelOption = cancelOption
            if (cancelOption != null) {
                cancelTv.visibility = View.VISIBLE
                cancelTv.text = cancelOption.text

                if (cancelOption.textSize > 0) cancelTv.textSize = cancelOption.textSize
                if (cancelOption.isBold) {
                    cancelTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (cancelOption.textColor != 0)
                    cancelTv.setTextColor(cancelOption.textColor)
                // Uses the same 250 ms guard and the same dismiss rule as the OK button, but with
                // the cancel listener.
                cancelTv.setOnClickListener(object : View.OnClickListener {
                    var lastClickTime: Long = 0
                    var intervalMillis: Long = 250

                    override fun onClick(v: View?) {
                        v ?: return
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - lastClickTime < intervalMillis) {
                            return
                        }
                        lastClickTime = currentClickTime
                        val listener = getCancelListener(this@AlertDialogFragment)
                        Unit.run {
                            listener?.onClick(dialog, 0)
                        } ?: run {
                            dismiss()
                        }
                    }
                })

            } else {
                cancelTv.visibility = View.GONE
            }
        }
        return view
    }


    class Builder {
        /**
         * Created once per Builder. Every setter mutates this instance and getFragment returns it,
         * so one Builder yields one fragment.
         */
        private val fragment = AlertDialogFragment()

        fun setTitleOption(value: DialogTextOption?): Builder {
            setTitleOption(fragment, value)
            return this
        }

        fun setMessageOption(value: DialogTextOption?): Builder {
            setMessageOption(fragment, value)
            return this
        }

        fun setCancelText(text: String?): Builder {
            // Only the text is given; every other DialogTextOption value takes its default.
            val option = DialogTextOption(text)
            setCancelOption(fragment, option)
            return this
        }

        fun setCancelOption(value: DialogTextOption?): Builder {
            setCancelOption(fragment, value)
            return this
        }

        /**
         * Sets option and listener together; a null listener brings back dismiss-on-click.
         */
        fun setCancelButton(
                value: DialogTextOption?,
                listener: DialogInterface.OnClickListener?
        ): Builder {
            setCancelOption(fragment, value)
            setCancelListener(fragment, listener)
            return this
        }

        fun setOkOption(value: DialogTextOption?): Builder {
            setOkOption(fragment, value)
            return this
        }

        fun setOkButton(
                value: DialogTextOption?,
                listener: DialogInterface.OnClickListener?
        ): Builder {
            setOkOption(fragment, value)
            setOkListener(fragment, listener)
            return this
        }

        fun setCancelable(value: Boolean): Builder {
            setCancelable(fragment, value)
            return this
        }

        fun getFragment(): AlertDialogFragment {
            return fragment
        }
    }

    private val isFullScreen: Boolean
        get() {
            // Masks the activity window flags with FLAG_FULLSCREEN. With no activity or window,
            // the safe calls give null, which compares false.
            return activity?.window?.attributes?.flags?.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
        }

}
