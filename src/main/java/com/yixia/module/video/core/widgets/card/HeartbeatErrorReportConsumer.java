/*
 * RxJava consumer that casts each item to Throwable and forwards it to
 * SimplePlayWidget.reportHeartbeatError; the int argument is ignored.
 */
package com.yixia.module.video.core.widgets.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class HeartbeatErrorReportConsumer implements Consumer {

    public HeartbeatErrorReportConsumer() {
    }

    @Override
    public final void accept(Object o) {
        SimplePlayWidget.reportHeartbeatError((Throwable) o);
    }

    public HeartbeatErrorReportConsumer(int i) {
    }
}
