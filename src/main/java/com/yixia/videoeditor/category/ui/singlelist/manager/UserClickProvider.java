package com.yixia.videoeditor.category.ui.singlelist.manager;

import android.view.View;

/** A list of users whose avatar and "more" taps (the row in the view's tag) go to the host. */
public interface UserClickProvider extends ListManager {

    View.OnClickListener getClickListener();
}
