package app.download;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import p2.h1_2;
import p2.j0_2;
import p2.y0_2;

@j0_2
public interface PlayDao {

    /**
     * Returns 0 when no record exists for the id.
     */
    @h1_2("SELECT progress FROM play WHERE id = :id")
    long getProgress(@Nullable String id);

    /**
     * onConflict 1 makes an existing record with the same id be replaced.
     */
    @y0_2(onConflict = 1)
    void insert(@NotNull PlayRecord... playRecords);

    @h1_2("DELETE FROM play WHERE id = :id")
    void deleteById(@Nullable String id);

    @h1_2("DELETE FROM play")
    void clear();

    @Nullable
    @h1_2("SELECT * FROM play WHERE id = :id")
    PlayRecord getById(@Nullable String id);
}
