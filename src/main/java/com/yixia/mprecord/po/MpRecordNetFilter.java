package com.yixia.mprecord.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A filter of the edit screen: the ones shipped are listed in the asset mprecord_filter.json, the
 * ones downloaded from the server are kept in the table with their localPath. useName is the name
 * the edit engine knows it by; an MV filter goes to the engine's MV channel.
 */
@DatabaseTable(tableName = "mprecord_filter")
public class MpRecordNetFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String name;
    @DatabaseField
    public String useName;
    @DatabaseField
    public String localPath;
    @DatabaseField
    public boolean isMvFilter;
    /** 1: shown first in the list. */
    @DatabaseField
    public int recommend;
    /** The topic a video made with this filter is published under. */
    @DatabaseField
    public String topic;
    @DatabaseField
    public String json;

    /** 0: on the device; otherwise being downloaded or only on the server. */
    public int status;
}
