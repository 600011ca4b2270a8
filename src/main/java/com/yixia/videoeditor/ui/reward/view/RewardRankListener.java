package com.yixia.videoeditor.ui.reward.view;

import android.view.View;

/**
 * Scrolling of a reward's video list, passed up to the reward page with the list's own type (the
 * tab it stands in), so the page can move its header with the list in view.
 */
public interface RewardRankListener {
    void onListScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int listType);
}
