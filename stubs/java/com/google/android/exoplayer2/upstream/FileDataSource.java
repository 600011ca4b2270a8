// Stand-in for ExoPlayer's file data source (com.google.android.exoplayer:exoplayer-core, not
// served): media read from a local file.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
    }
}
