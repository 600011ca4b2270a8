package app.common;

/**
 * Error consumer that passes each throwable to BaseFragment.logError.
 */
public final class LoggingErrorConsumer implements mi.g_2 {
	public LoggingErrorConsumer() {}

	@Override
	public final void accept(Object throwable) {
		BaseFragment.logError((Throwable) throwable);
	}

	public LoggingErrorConsumer(int i) {}
}
