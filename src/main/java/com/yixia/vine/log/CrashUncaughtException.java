/*
 * Acts as an uncaught-exception handler that wraps the handler installed when it was constructed.
 * On a crash, release builds send the stack trace to Umeng analytics and debug builds log it
 * locally. The exception is then passed on to the wrapped handler.
 */
package com.yixia.vine.log;

import com.umeng.analytics.MobclickAgent;
import com.yixia.vine.VineApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashUncaughtException implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashUncaughtException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Returns an empty string for null, otherwise the full printStackTrace output.
	 */
	public static String getStackTrace(Throwable th) {
		final StringWriter result = new StringWriter();
		if (th == null) {
			return result.getBuffer().toString();
		}

		final PrintWriter printWriter = new PrintWriter(result, true);
		th.printStackTrace(printWriter);
		return result.getBuffer().toString();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (!Logger.IsDebug) {
				sendLog(ex.getClass().getName(), ex.getMessage(),
						getStackTrace(ex));
			} else {
				Logger.e(ex);
			}
			// The report is sent on a background thread, and the previous handler runs once it
			// has finished.
			mDefaultHandler.uncaughtException(thread, ex);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	private void sendLog(final String errorClass, final String errorTitle,
			final String errorText) {

		// The sender reports the error, prefixed with the application's log class, and then
		// finishes the app.
		Thread sender = new Thread() {
			public void run() {
				try {
					MobclickAgent.reportError(VineApplication.getContext(),
							VineApplication.getLogClass() + errorText);
					VineApplication.finishApp();

				} catch (Exception e) {
					Logger.e(e);
				} catch (OutOfMemoryError e) {
					Logger.e(e);
				}
			}
		};
		sender.start();
		try {
			// Blocks the crashing thread until the report finishes; if interrupted, it restores
			// the interrupt flag.
			sender.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			Logger.e(e);
		}

	}

}
