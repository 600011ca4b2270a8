package com.yixia.mprecord.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A background track of the edit screen's music list: the server lists them (downurl points at a
 * zip holding folderName/folderName.mp3), and a downloaded one is kept in the table with its
 * localPath.
 */
@DatabaseTable(tableName = "mprecord_music")
public class MpRecordMusic implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Downloaded: localPath holds the track. */
    public static final int STATUS_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    /** Shipped with the app. */
    public static final int STATUS_NEST = 2;
    /** Listed by the server, not downloaded yet. */
    public static final int STATUS_ONLINE = 3;

    @DatabaseField(id = true)
    public String name;
    @DatabaseField
    public String folderName;
    @DatabaseField
    public String typeName;
    @DatabaseField
    public String downurl;
    @DatabaseField
    public String localPath;

    public int status = STATUS_ONLINE;
    /** Download progress, 0 to 100. */
    public int percent;
    /** Index in the list it is shown in. */
    public int position;

    public boolean isDownloadedMusic() {
        return status == STATUS_DOWNLOADED;
    }

    public boolean isDownloadingMusic() {
        return status == STATUS_DOWNLOADING;
    }

    public boolean isNestMusic() {
        return status == STATUS_NEST;
    }

    public boolean isOnlineMusic() {
        return status == STATUS_ONLINE;
    }
}
