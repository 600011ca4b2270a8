/*
 * RxJava error callback that casts each received value to Throwable and passes it to
 * ErrorUtil.onError.
 */
package app.common;

public final class GenericErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
	public GenericErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		ErrorUtil.onError((Throwable) throwable);
	}

	public GenericErrorConsumer(int i) {}
}
