/*
 * RxJava error callback that casts each value to Throwable and logs it with BaseFragment.logError.
 */
package app.common;

public final class LoggingErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
	public LoggingErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseFragment.logError((Throwable) throwable);
	}

	public LoggingErrorConsumer(int i) {}
}
