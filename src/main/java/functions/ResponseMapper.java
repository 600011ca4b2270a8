package functions;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps one response of a stream into the next value (an rx map step).
 */
public interface ResponseMapper<T, R> extends Function<T, R> {
    @Override
    R apply(T t) throws Exception;
}
