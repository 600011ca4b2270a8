/*
 * Room entity for the play table, storing playback progress and duration per media. The
 * three-argument constructor puts the given id into path, a key derived from it by MD5.encode into
 * the primary key, and the current clock into updateTime. The no-argument constructor with setters
 * is the path the DAO uses when reading rows back.
 */
package app.download;

import androidx.annotation.NonNull;

import com.ixrorel.basic.utils.MD5;

import androidx.room.PrimaryKey;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "play")
public class PlayRecord {

    /**
     * 哈希 key
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String hashKey;

    @ColumnInfo(name = "path")
    public String path;

    @ColumnInfo(name = "progress")
    public long progress;

    @ColumnInfo(name = "duration")
    public long duration;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * Marked Ignore so Room builds rows from the no-argument constructor instead.
     */
    @Ignore
    public PlayRecord(String id, long progress, long duration) {
        // Lookups by id must pass this derived key, not the raw id kept in path.
        this.hashKey = MD5.encode(id);
        this.path = id;
        this.progress = progress;
        this.duration = duration;
        this.updateTime = System.currentTimeMillis();
    }

    public PlayRecord() {
    }

    public long getDuration() {
        return duration;
    }

    @NonNull
    public String getHashKey() {
        return hashKey;
    }

    public String getPath() {
        return path;
    }

    public long getProgress() {
        return progress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHashKey(@NonNull String hashKey) {
        this.hashKey = hashKey;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
