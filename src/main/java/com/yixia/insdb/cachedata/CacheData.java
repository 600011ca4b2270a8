/*
 * ORMLite entity for table cache_data that stores a string payload tagged with an int type and a
 * token, defaulting to 0 and empty strings.
 */
package com.yixia.insdb.cachedata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 缓存数据实体
 */

@DatabaseTable(tableName = "cache_data")
public class CacheData implements Serializable {

    @DatabaseField(generatedId = true)
    public long _id;

    @DatabaseField
    public int type = 0;

    @DatabaseField
    public String data = "";

    @DatabaseField
    public String token = "";
}
