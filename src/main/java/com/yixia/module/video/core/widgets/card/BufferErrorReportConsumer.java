/*
 * RxJava consumer that casts each item to Throwable and passes it to
 * SimplePlayWidget.reportBufferError; both constructors do nothing.
 */
package com.yixia.module.video.core.widgets.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class BufferErrorReportConsumer implements Consumer {

    public BufferErrorReportConsumer() {
    }

    @Override
    public final void accept(Object o) {
        SimplePlayWidget.reportBufferError((Throwable) o);
    }

    public BufferErrorReportConsumer(int i) {
    }
}
