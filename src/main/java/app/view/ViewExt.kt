/*
 * Adds a View extension that runs the given action on click, dropping clicks that come within 500
 * ms of the last accepted one.
 */
package app.view

import android.view.View

// 点击防抖: 两次点击间隔小于 500ms 时忽略
inline fun View.setOnSingleClickListener(
        crossinline action: ((View?) -> Unit)
) {
    this.setOnClickListener(object : View.OnClickListener {
        var lastClickTime: Long = 0
        var intervalMillis: Long = 500

        override fun onClick(v: View?) {
            v ?: return
            val currentClickTime = System.currentTimeMillis()
            // lastClickTime moves only on accepted clicks, so taps at T, T+400 and T+600 run the
            // action at T and T+600.
            if (currentClickTime - lastClickTime < intervalMillis) {
                return
            }
            lastClickTime = currentClickTime
            action(v)
        }
    })
}
