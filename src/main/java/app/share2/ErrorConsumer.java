package app.share2;

import mi.g_2;

/**
 * Error consumer that only prints the stack trace. The cast expects a Throwable.
 */
public final class ErrorConsumer implements g_2 {
    public ErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    public ErrorConsumer(int i) {
    }
}
