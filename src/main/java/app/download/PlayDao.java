/*
 * Room data access interface for play records keyed by id. insert uses conflict strategy 1, which
 * replaces a row with the same id; getProgress returns 0 and getById null when no row matches.
 */
package app.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.Query;
import androidx.room.Dao;
import androidx.room.Insert;

@Dao
public interface PlayDao {

    @Query("SELECT progress FROM play WHERE id = :id")
    long getProgress(@Nullable String id);

    @Insert(onConflict = 1)
    void insert(@NotNull PlayRecord... playRecords);

    @Query("DELETE FROM play WHERE id = :id")
    void deleteById(@Nullable String id);

    @Query("DELETE FROM play")
    void clear();

    @Nullable
    @Query("SELECT * FROM play WHERE id = :id")
    PlayRecord getById(@Nullable String id);
}
