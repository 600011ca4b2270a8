package player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;

/**
 * The player's media cache: one per process, kept under the app's cache folder, with the data
 * source factory the player reads its media through.
 */
public final class CacheConfig {
    private static CacheConfig instance;

    public final File directory;
    private final DataSource.Factory factory = new FileDataSource.Factory();

    private CacheConfig(Context context) {
        directory = new File(context.getCacheDir(), "video");
    }

    public static synchronized CacheConfig getInstance(Context context) {
        if (instance == null) instance = new CacheConfig(context.getApplicationContext());
        return instance;
    }

    public DataSource.Factory dataSourceFactory() {
        return factory;
    }
}
