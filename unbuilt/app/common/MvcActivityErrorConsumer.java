package app.common;

import com.yixia.module.common.core.BaseMvcActivity;

/**
 * Error consumer that forwards each throwable to BaseMvcActivity.onError; the argument must be a
 * Throwable.
 */
public final class MvcActivityErrorConsumer implements mi.g_2 {
	public MvcActivityErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseMvcActivity.onError((Throwable) throwable);
	}

	public MvcActivityErrorConsumer(int i) {}
}
