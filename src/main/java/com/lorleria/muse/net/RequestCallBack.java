package com.lorleria.muse.net;

import android.app.Dialog;
import android.content.Context;

/**
 * Answer of one RequestManager call, delivered on the request thread: result is 1 when the server
 * answered with a decoded body (then response holds it) and 0 when the request failed (response
 * null); action says which request it was.
 */
public abstract class RequestCallBack {

	public RequestCallBack() {
	}

	public RequestCallBack(Context context) {
	}

	/** The caller shows the dialog while the request runs and dismisses it in onRequest. */
	public RequestCallBack(Context context, Dialog dialog) {
	}

	protected abstract void onRequest(int result, int action, int requestId, Object response);

	void deliver(int result, int action, Object response) {
		onRequest(result, action, 0, response);
	}
}
