package com.yixia.videoeditor.ui.find.search.api;

import com.yixia.videoeditor.po.DontObs;
import com.yixia.videoeditor.po.POChannel;

import java.io.Serializable;
import java.util.List;

/**
 * Video half of a search result: the channel videos that match, one page of them.
 */
public class SearchVideoResponse implements DontObs, Serializable {
    private int currentCount;
    private List<POChannel> list;

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public List<POChannel> getList() {
        return list;
    }

    public void setList(List<POChannel> list) {
        this.list = list;
    }
}
