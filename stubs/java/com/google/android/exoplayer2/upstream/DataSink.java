// Stand-in for ExoPlayer's DataSink (exoplayer-core, not served): where data is written, opened at
// a DataSpec, written, closed.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSink {
    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
