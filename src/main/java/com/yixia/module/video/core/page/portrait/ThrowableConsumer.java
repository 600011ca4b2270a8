/*
 * RxJava consumer that casts each value it receives to Throwable and passes it to
 * FastSwitchItemFragment.handleError.
 */
package com.yixia.module.video.core.page.portrait;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public ThrowableConsumer() {
    }

    @Override
    public final void accept(Object throwable) {
        FastSwitchItemFragment.handleError((Throwable) throwable);
    }

    public ThrowableConsumer(int variant) {
    }
}
