package app.predicate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import io.reactivex.rxjava3.core.Observable;

/** The full-screen player offers to resume only past one second of saved progress. */
public class ItemIdPredicateTest {

    @Test
    public void keepsOnlyProgressPastOneSecond() {
        assertEquals(java.util.Arrays.asList(1001L, 65000L),
                Observable.just(0L, 1000L, 1001L, 65000L).filter(new ItemIdPredicate()::test).toList().blockingGet());
    }
}
