/*
 * RxJava error consumer that passes every throwable to CloudConfigLoader.logError, which logs it
 * under the HttpTool tag.
 */
package app.bootstrap;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 云控错误异常消息的捕获处理。
 */
public final class CloudConfigErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) {
        CloudConfigLoader.logError(throwable);
    }
}
