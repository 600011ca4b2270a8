/*
 * RxJava consumer for error callbacks: it casts its argument to Throwable and prints the stack
 * trace, and does nothing else.
 */
package app.share2;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public ErrorConsumer() {
    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public ErrorConsumer(int i) {
    }
}
