package com.yixia.insdb.blackuser;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 黑名单数据库
 */

@DatabaseTable(tableName = "blackdb_data")
public class BlackData implements Serializable {

    @DatabaseField(generatedId = true)
    public long _id;

    /**
     * The unique index makes the database reject a second row with the same suid.
     */
    @DatabaseField(uniqueIndex = true)
    public String suid = "";

    @DatabaseField
    public String token = "";
}
