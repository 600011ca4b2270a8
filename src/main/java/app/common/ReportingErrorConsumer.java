/*
 * RxJava error callback that forwards each value, cast to Throwable, to the static
 * BaseFragment.logError.
 */
package app.common;

public final class ReportingErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
	public ReportingErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseFragment.logError((Throwable) throwable);
	}

	public ReportingErrorConsumer(int i) {}
}
