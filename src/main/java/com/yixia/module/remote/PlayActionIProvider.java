package com.yixia.module.remote;

import android.app.Activity;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

import callback.ActionCallback;
import playend.PlayEndActionCallback;

/**
 * Router service of the play actions another module adds to the video pages: it is bound to the
 * page, and shows the play-end view (over the given id in the page's content view) whose choice
 * goes to the callback; the bundle holds "media", "next" and "report". isResumeEnabled says whether
 * a video starts again where it was left (the full-screen page then plays from the saved position).
 * sendAction runs an action (0: the first frame of a card's video is shown) and tells its outcome.
 */
public interface PlayActionIProvider extends IProvider {
    void bindActivity(Activity activity, int pageType);

    void showPlayEndView(int id, ConstraintLayout contentView, PlayEndActionCallback callback, Bundle parameter);

    boolean isResumeEnabled();

    /** A provider without actions runs none and tells nothing. */
    default void sendAction(int action, ConstraintLayout contentView, ActionCallback callback, Bundle parameter) {
    }
}
