package com.yixia.videoeditor.ui.view;

/**
 * What a rank cell's click goes to: MyPageRankView hands itself to its adapter as this listener
 * (the cells open the rank page through the view).
 */
public interface RankClickListener {
}
