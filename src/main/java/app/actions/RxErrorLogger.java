package app.actions;

import mi.g_2;

/**
 * Prints the stack trace to standard error and does nothing else.
 */
public final class RxErrorLogger implements g_2<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
