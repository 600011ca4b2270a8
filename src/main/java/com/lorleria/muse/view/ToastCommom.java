package com.lorleria.muse.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * The MV maker's short notices.
 */
public class ToastCommom {

	private static ToastCommom sToast;

	public static ToastCommom createToastConfig() {
		if (sToast == null) {
			sToast = new ToastCommom();
		}
		return sToast;
	}

	/** Shows text as a short toast; root is the parent the callers may pass for a custom view. */
	public void ToastShowNetWork(Context context, ViewGroup root, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows a saved/done notice as a short toast. */
	public void ToastShowSave(Context context, ViewGroup root, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
