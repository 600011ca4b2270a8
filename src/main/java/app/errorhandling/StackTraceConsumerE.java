/*
 * An RxJava Consumer that prints the stack trace of each received Throwable; both constructors do
 * nothing, and any other item type throws ClassCastException.
 */
package app.errorhandling;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceConsumerE implements Consumer {
    public StackTraceConsumerE() {
    }

    @Override // rx.Consumer
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public StackTraceConsumerE(int i) {
    }
}
