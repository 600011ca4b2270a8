package com.yixia.videoeditor.api;

import com.yixia.videoeditor.po.POChannel;

import org.json.JSONObject;

import java.util.List;

/** Channel lists read from the server's JSON. */
public class ChannelJsonParser {

    /** One page (from 1) of count videos suid posted under the topic stpId; null when it failed. */
    public static List<POChannel> getTopicChannels(String suid, String stpId, int page, int count) {
        JSONObject json = ChannelApi2.call("topic_user_videos.json",
                ChannelApi2.params("suid", suid, "stpid", stpId, "page", page, "count", count), false);
        return json == null ? null : ChannelApi2.parseChannels(json.toString());
    }
}
