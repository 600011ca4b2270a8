/*
 * Base task that shows an indeterminate spinner dialog while work runs and dismisses it once a
 * result arrives. onPreExecute builds the dialog on first use and shows it. Cancelling the dialog
 * cancels the task with interruption. onPostExecute then closes it through dismiss.
 */
package com.yixia.vine.os;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	protected ProgressDialog mDialog;
	private String mTitle;
	private String mMessage;
	private Activity ctx;

	/**
	 * The dialog message stays null with this constructor.
	 */
	public ProgressAsyncTask(Activity ctx, String pTitle) {
		mTitle = pTitle;
		this.ctx = ctx;
	}

	public ProgressAsyncTask(Activity ctx, String pTitle, String mMessage) {
		mTitle = pTitle;
		this.mMessage = mMessage;
		this.ctx = ctx;
	}

	@Override
	protected void onPreExecute() {
		// With a null activity, no dialog is created and nothing is shown.
		if (ctx != null) {
			if (mDialog == null) {
				mDialog = getProgress(ctx, mTitle);
				mDialog.setMessage(mMessage);
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ProgressAsyncTask.this.cancel(true);
					}
				});
			}
			// Showing a dialog on a finishing activity's window is skipped.
			if (!ctx.isFinishing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * Touching outside does not close it, but it is still cancelable through the back key by
	 * default.
	 */
	public static ProgressDialog getProgress(Context ctx, String title) {
		ProgressDialog mProgressDialog = new ProgressDialog(ctx);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setTitle(title);
		return mProgressDialog;
	}

	@Override
	protected void onPostExecute(Result result) {
		dismiss();
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	public void dismiss() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
}
