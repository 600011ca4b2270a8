package com.yixia.videoeditor.ui.home;

import android.support.v4.app.Fragment;

/**
 * 热门 tab of the main tabs. The tabs activity marks it as not loading when it is shown again.
 */
public class HotFragment extends Fragment {

    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The tab was tapped again while shown: it loads anew. */
    public void refresh() {
        setLoading(true);
    }

    /** The tab keeps no pages of its own to go back through, so the back press goes on. */
    public boolean handleBackPressed() {
        return false;
    }
}
