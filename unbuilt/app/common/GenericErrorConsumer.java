package app.common;

/**
 * Error consumer that passes each throwable to ErrorUtil.onError; non-Throwable input fails the
 * cast.
 */
public final class GenericErrorConsumer implements mi.g_2 {
	public GenericErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		ErrorUtil.onError((Throwable) throwable);
	}

	public GenericErrorConsumer(int i) {}
}
