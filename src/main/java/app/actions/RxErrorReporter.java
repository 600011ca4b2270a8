/*
 * Consumer for RxJava error callbacks; prints each Throwable's stack trace to standard error.
 */
package app.actions;

import io.reactivex.rxjava3.functions.Consumer;

public final class RxErrorReporter implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
