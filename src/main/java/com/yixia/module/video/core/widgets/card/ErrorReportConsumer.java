/*
 * Casts each item to Throwable and hands it to SimplePlayWidget.reportError; a non-Throwable item
 * throws ClassCastException.
 */
package com.yixia.module.video.core.widgets.card;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorReportConsumer implements Consumer {

    public ErrorReportConsumer() {
    }

    @Override
    public final void accept(Object o) {
        SimplePlayWidget.reportError((Throwable) o);
    }

    public ErrorReportConsumer(int i) {
    }
}
