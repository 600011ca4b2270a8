package app.coroutines;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class CoroutineHelpersKtTest {

    @Test
    public void invokeSafelySendsFailureToCompletionAndRethrows() {
        final Object[] resumed = new Object[1];
        Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                resumed[0] = result;
            }
        };
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            CoroutineHelpersKt.invokeSafely(completion, () -> {
                throw boom;
            });
            fail("the block's throwable is rethrown");
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        assertSame(boom, ((Result.Failure) resumed[0]).exception);
    }
}
