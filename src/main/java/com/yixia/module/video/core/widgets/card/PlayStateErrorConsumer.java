/*
 * RxJava consumer that casts each item to Throwable and prints its stack trace; the int
 * constructor ignores its argument.
 */
package com.yixia.module.video.core.widgets.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class PlayStateErrorConsumer implements Consumer {

    public PlayStateErrorConsumer() {
    }

    @Override
    public final void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }

    public PlayStateErrorConsumer(int i) {
    }
}
