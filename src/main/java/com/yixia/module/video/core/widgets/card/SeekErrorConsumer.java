/*
 * Prints the stack trace of each item after casting it to Throwable; the int constructor takes no
 * action.
 */
package com.yixia.module.video.core.widgets.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class SeekErrorConsumer implements Consumer {

    public SeekErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }

    public SeekErrorConsumer(int i) {
    }
}
