package app.actions;

import androidx.lifecycle.k0_2;

import dl.e_2;

import model.ClarityState;
import model.CommentChangedEvent;
import model.FavoriteState;
import model.FollowChangedEvent;
import model.FollowState;

/**
 * Each method returns a stream of one state type. Go by the element type: for example, comment
 * changes come from observeSettings.
 */
public interface InteractListener {

    @e_2
    k0_2<CommentChangedEvent> observeSettings();

    @e_2
    k0_2<FollowChangedEvent> observeStatus();

    @e_2
    k0_2<ClarityState> observeConfig();

    @e_2
    k0_2<FollowState> observeInfo();

    @e_2
    k0_2<FavoriteState> observeState();
}
