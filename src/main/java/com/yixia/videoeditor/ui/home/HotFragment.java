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

    /** The tab tapped again: the page is made anew. */
    public void refresh() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    /** The page keeps no back stack of its own. */
    public boolean handleBackPressed() {
        return false;
    }
}
