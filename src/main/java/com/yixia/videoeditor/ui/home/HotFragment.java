package com.yixia.videoeditor.ui.home;

import java.util.Observable;

/**
 * 热门 tab of the main tabs: the hot list (FragmentListRebang). The tabs activity marks it as not
 * loading when it is shown again.
 */
public class HotFragment extends FragmentListRebang {

    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The tabs' Home tap notifies with no data, which the hot list's codes do not take. */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            super.update(observable, data);
        }
    }
}
