package com.yixia.videoeditor.ui.find.topic;

import com.yixia.videoeditor.po.POChannel;

import java.util.List;

/**
 * 话题页的 tab：type 2 热门（可带已取到的第一页），0 最新
 */
public class TopicFragmentFactory {

    public static TopicFragment newInstance(int type, boolean ownTopic, String stpId, String stpName, int fromPage,
                                            List<POChannel> channels) {
        TopicFragment fragment = new TopicFragment();
        fragment.type = type;
        fragment.stpId = stpId;
        fragment.stpName = stpName;
        fragment.preloaded = channels;
        return fragment;
    }
}
