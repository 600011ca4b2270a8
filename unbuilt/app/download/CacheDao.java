package app.download;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import p2.h1_2;
import p2.j0_2;
import p2.s2_2;
import p2.y0_2;

@j0_2
public interface CacheDao {

    @y0_2
    void insert(@NotNull CacheItem... cacheItem);

    @s2_2
    void update(@NotNull CacheItem... cacheItem);

    /**
     * Rows are keyed by id together with clarity; the return value is the number of rows changed,
     * 0 when no such pair exists.
     */
    @h1_2("UPDATE cache SET progress = :progress,size = :size WHERE id = :id AND clarity=:clarity")
    int updateProgress(@NotNull String id, @NotNull String clarity, long progress, long size);

    @h1_2("UPDATE cache SET status = :status WHERE id = :id AND clarity=:clarity")
    void updateStatus(@NotNull String id, @NotNull String clarity, int status);

    @h1_2("DELETE FROM cache WHERE id = :id AND clarity=:clarity")
    void deleteById(@NotNull String id, @NotNull String clarity);

    /**
     * Only rows with status above zero are emitted, newest create_time first; WAITING (0) and
     * FAILED (-1) rows are left out.
     */
    @NotNull
    @h1_2("SELECT * FROM cache WHERE status>0 ORDER BY create_time DESC")
    Flowable<List<CacheItem>> queryAllActive();

    /**
     * Returns 0 when no row matches, which cannot be told apart from a stored status of 0.
     */
    @h1_2("SELECT status FROM cache WHERE id = :id AND clarity=:clarity")
    int queryStatus(@NotNull String id, @NotNull String clarity);
}
