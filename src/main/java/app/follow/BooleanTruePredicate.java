/*
 * Lets an RxJava filter pass only Boolean values that are true, by delegating to
 * FollowUsersFragment.isTrue.
 */
package app.follow;

import io.reactivex.rxjava3.functions.Predicate;

public final class BooleanTruePredicate implements Predicate<Boolean> {

    @Override
    public final boolean test(Boolean aBoolean) {
        return FollowUsersFragment.isTrue(aBoolean);
    }
}
