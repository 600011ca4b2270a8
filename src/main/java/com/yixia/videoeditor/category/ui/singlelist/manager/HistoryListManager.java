package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

/** The play-history list, whose rows can be checked for removal in edit mode. */
public interface HistoryListManager extends ChannelListHelper {

    boolean isEditMode();

    /** Clicks on a row's check box and edit mask. */
    View.OnClickListener getChildClickListener();

    View.OnTouchListener getTouchListener();
}
