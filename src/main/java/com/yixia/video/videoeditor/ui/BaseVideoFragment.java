package com.yixia.video.videoeditor.ui;

import android.view.View;

/**
 * A title bar fragment on the fragment stack: it looks up its views and leaves the stack by pop().
 */
public abstract class BaseVideoFragment extends BaseTitleBarFragment {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Takes this fragment off the stack; the one it was started from shows again. */
    public void pop() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
