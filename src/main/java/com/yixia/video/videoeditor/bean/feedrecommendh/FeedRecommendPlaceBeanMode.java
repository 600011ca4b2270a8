package com.yixia.video.videoeditor.bean.feedrecommendh;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/** The recommendation place of a feed: the items its strip shows. */
public class FeedRecommendPlaceBeanMode {

    public List<BaseItemData> list;
}
