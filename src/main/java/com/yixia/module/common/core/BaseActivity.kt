/*
 * Base screen class that binds a data-binding layout, keeps the activity registered with the event
 * bus from creation to destruction, makes the status bar transparent with dark icons, and reports
 * a page-show event on each resume when a subclass supplies a positive source. onCreate fixes the
 * order of steps: window setup and event bus registration come before super.onCreate, then the
 * binding, then initView and initListener, and initData only after a 200 ms delay on the main
 * thread. Touches outside a focused EditText hide the soft keyboard.
 */
package com.yixia.module.common.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ixrorel.basic.ui.BasicActivity
import events.EventBusHelper
import io.reactivex.rxjava3.core.Observable
import app.report.EventReporter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import util.SoftInputHelper
import java.util.concurrent.TimeUnit

@SuppressLint("Registered")
abstract class BaseActivity<T : ViewDataBinding> : BasicActivity() {

    @JvmField
    protected var binding: T? = null

    private val inputUtil = SoftInputHelper()

    /**
     * 输入法外触摸时是否隐藏键盘
     */
    open fun isAutoHideKeyboard(): Boolean {
        return true
    }

    open fun registerEventBus() {
        EventBusHelper.getInstance().register(this)
    }

    open fun unregisterEventBus() {
        EventBusHelper.getInstance().unregister(this)
    }

    open fun getPageSource(): Int {
        return 0
    }

    open fun reportPageShow() {
        val source = getPageSource()
        // The default source is 0, so nothing is reported unless a subclass overrides
        // getPageSource with a positive value; because onResume calls this, every return to the
        // screen reports again.
        if (source <= 0) {
            return
        }
        EventReporter.report(
            1,
            "client_page_show",
            mapOf(
                "source" to source
            )
        )
    }

    /**
     * 状态栏设置
     */
    open fun setupStatusBar() {
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // From API 26 the navigation bar also gets dark icons; older versions get only the
            // light status bar flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))
            } else {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Layout-fullscreen flags plus a transparent colour let content draw under the status
            // bar.
            statusBarColor = Color.TRANSPARENT
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isAutoHideKeyboard()) {
            val focus = currentFocus
            if (focus is EditText && inputUtil.isKeyboardShowing(this)) {
                // 获取当前获得焦点View的Location
                val location = IntArray(2)
                focus.getLocationInWindow(location)
                // location holds the field's top-left corner in window coordinates, and the
                // comparisons are strict, so a touch exactly on an edge counts as outside; e.g. a
                // field at (0, 300) sized 1080x120 keeps the keyboard for a touch at y 350 but
                // hides it for y 500.
                if (!(ev.x > location[0]
                            && ev.x < location[0] + focus.width
                            && ev.y > location[1]
                            && ev.y < location[1] + focus.height)
                ) {
                    (getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager).hideSoftInputFromWindow(
                        focus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
        // The event is always passed on, so hiding the keyboard does not consume the touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupStatusBar()
        registerEventBus()
        // setupStatusBar and registerEventBus run before super.onCreate, so the activity is
        // already registered before its binding exists.
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // When beforeCreate returns false, the binding is still set but views, listeners and data
        // are not initialised.
        if (beforeCreate()) {
            initView()
            initListener()
            // initData is deferred by a 200 ms timer and delivered on the main thread; the
            // subscription is held in disposables.
            disposables.add(
                Observable.timer(200, TimeUnit.MILLISECONDS)
                    .doOnError {
                        logError(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        initData()
                    }
            )
        }
    }

    override fun onDestroy() {
        unregisterEventBus()
        // Unregisters before super.onDestroy, the reverse of the order used in onCreate.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        reportPageShow()
    }

    companion object {
        fun logThrowable(throwable: Throwable) {
            Log.w(
                "BasicActivity",
                throwable
            )
        }

        /**
         * Delegates to logThrowable, which writes a warning under the tag BasicActivity.
         */
        fun logError(throwable: Throwable) {
            logThrowable(throwable)
        }
    }
}
