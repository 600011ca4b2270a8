package com.yixia.video.videoeditor.listener;

import com.yixia.recycler.itemdata.BaseItemData;

/** Hears the recommendation strip: a tapped item, or the "all friends" entry. */
public interface RecommendListener {

    void onItemClick(BaseItemData item, int position, int source);

    void onAllFriendClick();
}
