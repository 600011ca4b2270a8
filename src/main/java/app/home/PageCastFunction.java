/*
 * Untyped Rx mapper that casts its input to DownloadResult and returns the same object; null
 * passes through, and any other type throws ClassCastException.
 */
package app.home;

import io.reactivex.rxjava3.functions.Function;

import app.network.DownloadResult;

public final class PageCastFunction implements Function {
    @Override
    public final Object apply(Object result) {
        return (DownloadResult) result;
    }
}
