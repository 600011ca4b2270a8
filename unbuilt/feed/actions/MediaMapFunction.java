package feed.actions;

import java.util.List;

import mi.ResponseMapper;

/**
 * Raw mapper: the input must be a List, otherwise the cast throws ClassCastException.
 */
public final class MediaMapFunction implements ResponseMapper {
    public MediaMapFunction() {}

    @Override
    public final Object apply(Object o) throws Throwable {
        return FollowHelper.buildUserEntries((List) o);
    }

    public MediaMapFunction(int i) {}
}
