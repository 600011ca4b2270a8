/*
 * An RxJava Consumer that casts each item to Throwable and prints its stack trace; a non-Throwable
 * item fails the cast.
 */
package app.errorhandling;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceConsumerB implements Consumer {
    public StackTraceConsumerB() {
    }

    @Override // rx.Consumer
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public StackTraceConsumerB(int i) {
    }
}
