/*
 * RxJava error callback that casts each value to Throwable and reports it through
 * BaseMvcActivity's static reportError; a value that is not a Throwable fails the cast.
 */
package app.common;

import com.yixia.module.common.core.BaseMvcActivity;

public final class MvcActivityErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
	public MvcActivityErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseMvcActivity.reportError((Throwable) throwable);
	}

	public MvcActivityErrorConsumer(int i) {}
}
