// Stand-in for ExoPlayer's data source (com.google.android.exoplayer:exoplayer-core, not served):
// where media bytes are read from, made by a factory; opened at a DataSpec, read, closed.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface DataSource {
    interface Factory {
    }

    void addTransferListener(TransferListener transferListener);

    /** Opens the source at dataSpec; returns the bytes that can be read, or C.LENGTH_UNSET (-1). */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes into buffer at offset; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    @Nullable
    Uri getUri();

    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    void close() throws IOException;
}
