package com.yixia.videoeditor.ui.home;

/**
 * 热门 tab of the main tabs: the hot list (FragmentListRebang). The tabs activity marks it as not
 * loading when it is shown again.
 */
public class HotFragment extends FragmentListRebang {

    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
