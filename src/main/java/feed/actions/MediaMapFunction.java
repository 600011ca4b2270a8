/*
 * A raw-typed RxJava Function that casts its input to a List and returns the result of
 * FollowHelper.buildUserEntries on it.
 */
package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;

public final class MediaMapFunction implements Function {
    public MediaMapFunction() {}

    @Override
    public final Object apply(Object o) throws Throwable {
        return FollowHelper.buildUserEntries((List) o);
    }

    public MediaMapFunction(int i) {}
}
