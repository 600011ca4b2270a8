/*
 * ORMLite entity for table cache_video_data that also serves as a recycler list item, holding
 * author, media and counter fields for one video. Only fields marked @DatabaseField are stored.
 * isEditor and isSelect are in-memory state, so a row loaded from the database starts with both
 * set to false.
 */
package com.yixia.insdb.cachevideo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 缓存视频数据实体
 */
@DatabaseTable(tableName = "cache_video_data")
public class CacheVideoData implements BaseItemData {

    @DatabaseField(generatedId = true)
    public long _id;

    @DatabaseField
    public String suid;

    @DatabaseField
    public String nick;

    @DatabaseField
    public String avatar;

    @DatabaseField
    public int v;

    @DatabaseField
    public String smid;

    @DatabaseField
    public String image;

    @DatabaseField
    public String videopath;

    @DatabaseField
    public String des;

    @DatabaseField
    public long playCount;

    @DatabaseField
    public String type;

    @DatabaseField
    public long comments_count;

    @DatabaseField
    public long likes_count;

    @DatabaseField
    public int liked;

    @DatabaseField
    public long video_length;

    @DatabaseField
    public int video_w;

    @DatabaseField
    public int video_h;

    @DatabaseField
    public String size;

    @DatabaseField
    public int videoStatus;

    @DatabaseField
    public int relation;

    /**
     * Stored with the row; false unless set before saving.
     */
    @DatabaseField
    public boolean watcher = false;
    public boolean isEditor = false;
    public boolean isSelect = false;


    /**
     * Returns an empty array, offering no values for item identity comparison; contentSameCompare
     * below does the same.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
