/*
 * RxJava error consumer that hands every throwable to VersionChecker.logError, which logs it under
 * the HttpTool tag.
 */
package app.bootstrap;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 错误回调处理。
 */
public final class VersionErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) {
        VersionChecker.logError(throwable);
    }
}
