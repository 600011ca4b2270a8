package com.yixia.videoeditor.category.ui.singlelist.manager;

import com.yixia.videoeditor.ui.view.ListActionHolder;

/** A list's host that the play buttons of its rows hand their row's actions to. */
public interface ListEventCallback extends ListManager {

    ListActionHolder.ViewCallback getViewCallback();
}
