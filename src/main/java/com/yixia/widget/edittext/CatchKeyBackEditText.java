/*
 * EditText that tells a listener when the back key is released. It checks before the input method
 * handles the key, so it catches back presses even while the soft keyboard is showing. The event
 * is never consumed: after notifying, it goes on to the default pre-IME dispatch.
 */
package com.yixia.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CatchKeyBackEditText extends EditText {

	public CatchKeyBackEditText(Context context) {
		super(context);
	}

	public CatchKeyBackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CatchKeyBackEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 输入法处理按键前通知监听者
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Runs once per back press, on the key up event; other keys are passed on untouched.
		if (cancelDialogListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			cancelDialogListener.onCancel();
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Null until setOnCancelDialogImp is called, and while null back presses only get default
	 * handling.
	 */
	private OnCancelDialogListener cancelDialogListener;

	public void setOnCancelDialogImp(OnCancelDialogListener imp) {
		cancelDialogListener = imp;
	}

	public interface OnCancelDialogListener {
		void onCancel();
	}
}
