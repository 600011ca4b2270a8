package app.errorhandling;

import rx.Consumer;

public final class StackTraceConsumerE implements Consumer {
    public StackTraceConsumerE() {
    }

    /**
     * Assumes the item is a Throwable; any other type throws ClassCastException.
     */
    @Override // rx.Consumer
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    public StackTraceConsumerE(int i) {
    }
}
