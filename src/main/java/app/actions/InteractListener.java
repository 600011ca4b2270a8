package app.actions;

import androidx.lifecycle.LiveData;

import org.jetbrains.annotations.Nullable;

import event.ClarityState;
import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;

/**
 * Each method returns a stream of one state type. Go by the element type: for example, comment
 * changes come from observeSettings.
 */
public interface InteractListener {

    @Nullable
    LiveData<CommentChangedEvent> observeSettings();

    @Nullable
    LiveData<FollowChangedEvent> observeStatus();

    @Nullable
    LiveData<ClarityState> observeConfig();

    @Nullable
    LiveData<FollowState> observeInfo();

    @Nullable
    LiveData<FavoriteState> observeState();
}
