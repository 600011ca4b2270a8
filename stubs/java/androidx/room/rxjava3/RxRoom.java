package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Stand-in for room-rxjava3's RxRoom (not served): createFlowable runs the query once at
 * subscription and again each time one of the tables changes.
 */
public final class RxRoom {

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        return Flowable.<Boolean>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(true);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(true);
        }, BackpressureStrategy.LATEST).map(changed -> callable.call());
    }
}
