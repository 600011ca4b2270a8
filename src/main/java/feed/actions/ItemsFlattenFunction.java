/*
 * Turns one emitted list into a stream of its elements, so each helper can filter its entries one
 * at a time after mapping the whole list.
 */
package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class ItemsFlattenFunction<T> implements Function<List<T>, Observable<T>> {
    public ItemsFlattenFunction() {}

    @Override
    public final Observable<T> apply(List<T> t) {
        return Observable.fromIterable(t);
    }

    public ItemsFlattenFunction(int i) {}
}
