/*
 * Starts and resumes coroutines through their context's interceptor using cancellable resumption,
 * and sends any throwable raised while doing so to the completion continuation as a failure. Each
 * start or resume helper wraps its work in a try/catch that hands errors to resumeWithException.
 * That method resumes completion with a failed Result and then rethrows the same throwable through
 * rethrow. startCoroutineCancellableWithDefault fills in default arguments from a bit mask before
 * delegating.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineHelpersKt {
    /**
     * Runs block directly; any throwable is reported to completion as a failure and then
     * propagates out of this method.
     */
    public static final void invokeSafely(Continuation<?> completion, Function0<Unit> block) {
        try {
            block.invoke();
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    public static final void resumeSafely(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
        try {
            // intercepted wraps continuation so resumption goes through the context's dispatcher;
            // it is then resumed with Unit in cancellable mode with no cancellation callback.
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    // Resumes the completion with the failure, then rethrows it.
    public static final void resumeWithException(Continuation<?> completion, Throwable exception) {
        try {
            Result.Companion companion = Result.Companion;
            // Completion receives the failure before the throwable propagates, so both the
            // coroutine and this caller's stack see it.
            completion.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        } catch (Throwable e) {
            // Catches the throwable from the line above, or one thrown by resumeWith itself, and
            // rethrows it without wrapping.
            throw rethrow(e);
        }
    }

    @InternalCoroutinesApi
    public static final <T> void startCoroutineCancellable(@NotNull Function1<? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
        try {
            // Builds the coroutine from block bound to completion without interception, then
            // intercepts it so its first step runs on the dispatcher instead of the calling
            // thread.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    public static final <R, T> void startCoroutineCancellableWith(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Receiver variant; onCancellation is handed to resumeCancellableWith as its
            // cancellation callback and may be null.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    public static void startCoroutineCancellableWithDefault(Function2 block,
                                                            Object receiver,
                                                            Continuation completion,
                                                            Function1 onCancellation,
                                                            int mask,
                                                            Object marker) {
        // Any mask containing bit 4 discards the caller's onCancellation: mask 4 or 6 gives null,
        // while mask 0 or 3 passes the value through; marker is never read.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }

        startCoroutineCancellableWith(block, receiver, completion, onCancellation);
    }

    /**
     * T is erased at runtime, so the throwable is thrown as-is; the RuntimeException return type
     * lets callers write "throw rethrow(e)", though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
