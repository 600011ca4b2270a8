/*
 * An RxJava Consumer that treats every item as a Throwable and prints its stack trace; both
 * constructors are empty and keep no state.
 */
package app.errorhandling;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceConsumerJ implements Consumer {
    public StackTraceConsumerJ() {
    }

    @Override // rx.Consumer
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public StackTraceConsumerJ(int i) {
    }
}
