package com.yixia.videoeditor.ui.view;

import com.yixia.videoeditor.ui.base.EventListener;

/**
 * The follow/unfollow action dialog. Screens that show users implement RelationListener to hear
 * the outcome of a relation change.
 */
public class ActionDialog {

    public interface RelationListener extends EventListener {
        /**
         * @param resultCode 1 when the change went through
         * @param action     the relation action that was taken
         * @param newValue   the user's new relation value
         * @param suid       the user whose relation changed
         */
        void onRelationChanged(int resultCode, int action, Object newValue, String suid);

        /** The follow results a button reports as events are relation changes. */
        @Override
        default void onEvent(int resultCode, int action, Object newValue, String suid) {
            onRelationChanged(resultCode, action, newValue, suid);
        }
    }
}
