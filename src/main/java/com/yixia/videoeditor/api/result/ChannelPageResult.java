package com.yixia.videoeditor.api.result;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户页的一页：接口的 status（code），页面的用户，和他的视频；还有他置顶的话题（topics）和下一页从哪里接着取（cursor）
 */
public class ChannelPageResult {
    public int code;
    public POUser user;
    public List<POChannel> channelList = new ArrayList<POChannel>();
    public ArrayList<POTopic> topics;
    public long cursor;
}
