/*
 * Plain data for one cell, read and written through public fields by the holder and cell views;
 * both comparison arrays are empty.
 */
package com.yixia.miaopai.faxian.ui.uibean;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;

/**
 * 发现页单个位置的数据
 */

public class FeedDiscoveryItemBean implements Serializable,BaseItemData{
    public int ALL_BEANS_POSTION = 0;
    public String FEED_DATA_TYPE = "image";
    public String video_str = "";
    public String pic_str = "";
    /**
     * The video size defaults to 1 by 1, so a bean that is never filled still gives the player a
     * nonzero size.
     */
    public int video_height = 1;
    public int video_width = 1;
    public String smid = "";
    public String svid = "";
    public String falg;
    public String impression_id ;//上报
    public long hot_weight =0;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
