/*
 * An RxJava predicate that casts each value to Long and passes it when
 * FullScreenVideoFragment.testLongerThanSecond accepts it; neither constructor keeps state.
 */
package app.predicate;

import com.yixia.module.video.core.page.full.FullScreenVideoFragment;

import io.reactivex.rxjava3.functions.Predicate;

public final class ItemIdPredicate implements Predicate {
    public ItemIdPredicate() {
    }

    @Override
    public final boolean test(Object value) {
        return FullScreenVideoFragment.testLongerThanSecond((Long) value);
    }

    public ItemIdPredicate(int i) {
    }
}
