/*
 * RxJava error callback that casts each value it receives to Throwable and logs it through the
 * static logError on BaseActivity's companion object.
 */
package app.common;

import com.yixia.module.common.core.BaseActivity;

public final class BaseActivityErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
	public BaseActivityErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseActivity.Companion.logError((Throwable) throwable);
	}

	public BaseActivityErrorConsumer(int i) {}
}
