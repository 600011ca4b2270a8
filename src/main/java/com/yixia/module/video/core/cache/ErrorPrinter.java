/*
 * RxJava error consumer that prints the stack trace of each Throwable it receives; the int
 * constructor ignores its argument.
 */
package com.yixia.module.video.core.cache;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorPrinter implements Consumer {
	public ErrorPrinter() {
	}

	public ErrorPrinter(int i) {
	}

	@Override
	public final void accept(Object error) {
		((Throwable) error).printStackTrace();
	}
}
