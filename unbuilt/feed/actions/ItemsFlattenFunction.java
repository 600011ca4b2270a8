package feed.actions;

import java.util.List;

import ki.FileSizeSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Turns one emitted list into a source that emits each element on its own, in list order.
 */
public final class ItemsFlattenFunction<T> implements Function<List<T>, FileSizeSource<T>> {
    public ItemsFlattenFunction() {}

    @Override
    public final FileSizeSource<T> apply(List<T> t) {
        return FileSizeSource.fromIterable(t);
    }

    /**
     * The int argument is ignored.
     */
    public ItemsFlattenFunction(int i) {}
}
