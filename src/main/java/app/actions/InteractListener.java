package app.actions;

import androidx.lifecycle.Observer;

import org.jetbrains.annotations.Nullable;

import event.ClarityState;
import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;

/**
 * A view of one media's actions: each method gives the observer of one state type, or null when
 * the view does not show it. ActionViewModel.bindObservers attaches them to its controllers'
 * states.
 */
public interface InteractListener {

    @Nullable
    Observer<CommentChangedEvent> getCommentChangedObserver();

    @Nullable
    Observer<FollowChangedEvent> getFollowChangedObserver();

    @Nullable
    Observer<ClarityState> getClarityObserver();

    @Nullable
    Observer<FollowState> getFollowObserver();

    @Nullable
    Observer<FavoriteState> getFavoriteObserver();
}
