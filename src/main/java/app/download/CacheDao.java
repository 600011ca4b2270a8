/*
 * Room data access interface for the cache table, where a row is addressed by the pair of id and
 * clarity. Rows are inserted whole, then progress, size and status are updated in place by that
 * pair, and finally deleted by it; queryAllActive is the only reactive read, the others return a
 * value once.
 */
package app.download;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Insert;

@Dao
public interface CacheDao {

    @Insert
    void insert(@NotNull CacheItem... cacheItem);

    @Update
    void update(@NotNull CacheItem... cacheItem);

    /**
     * Returns the number of rows changed, so 0 tells the caller that no row has this id and
     * clarity.
     */
    @Query("UPDATE cache SET progress = :progress,size = :size WHERE id = :id AND clarity=:clarity")
    int updateProgress(@NotNull String id, @NotNull String clarity, long progress, long size);

    @Query("UPDATE cache SET status = :status WHERE id = :id AND clarity=:clarity")
    void updateStatus(@NotNull String id, @NotNull String clarity, int status);

    @Query("DELETE FROM cache WHERE id = :id AND clarity=:clarity")
    void deleteById(@NotNull String id, @NotNull String clarity);

    /**
     * Only rows with a status above 0 are emitted, newest create_time first, and the list is
     * emitted again whenever the cache table changes.
     */
    @NotNull
    @Query("SELECT * FROM cache WHERE status>0 ORDER BY create_time DESC")
    Flowable<List<CacheItem>> queryAllActive();

    @Query("SELECT status FROM cache WHERE id = :id AND clarity=:clarity")
    int queryStatus(@NotNull String id, @NotNull String clarity);

    /**
     * The number of rows of the media id cached from the source url (0 or 1).
     */
    @Query("SELECT COUNT(*) FROM cache WHERE id = :id AND url = :url")
    int count(@NotNull String id, @NotNull String url);
}
