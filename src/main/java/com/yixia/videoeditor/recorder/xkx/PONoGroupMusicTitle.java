package com.yixia.videoeditor.recorder.xkx;

import com.j256.ormlite.field.DatabaseField;
import com.yixia.videoeditor.po.DontObs;

/**
 * The last version (update_at) of a music store list the user has seen, by its category,
 * against which the store's tab tells how much is new.
 */
public class PONoGroupMusicTitle implements DontObs {
    @DatabaseField(generatedId = true)
    public long _id;
    @DatabaseField
    public int categoryId;
    @DatabaseField
    public int update_at;
}
