// Stand-in for ExoPlayer's data source (com.google.android.exoplayer:exoplayer-core, not served):
// where media bytes are read from, made by a factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
