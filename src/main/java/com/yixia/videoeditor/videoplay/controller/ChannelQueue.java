package com.yixia.videoeditor.videoplay.controller;

import com.yixia.videoeditor.po.POChannel;

import java.util.List;

/** The videos a full-screen player goes on to after the current one, and back through. */
public interface ChannelQueue {

    POChannel getNextChannel();

    POChannel getPreviousChannel();

    List<POChannel> getPlayedChannels();

    boolean isAutoPlayEnabled();

    void setCurrentChannel(POChannel channel);

    /** The queue's listeners hear that the current channel changed. */
    void notifyChannelChanged();
}
