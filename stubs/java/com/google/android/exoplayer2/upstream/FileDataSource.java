// Stand-in for ExoPlayer's file data source (com.google.android.exoplayer:exoplayer-core, not
// served): media read from a local file, from the DataSpec's position on.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
    }

    @Nullable
    private RandomAccessFile file;
    @Nullable
    private Uri uri;

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        file.seek(dataSpec.position);
        long left = file.length() - dataSpec.position;
        return dataSpec.length == -1 ? left : Math.min(left, dataSpec.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return length == 0 ? 0 : file.read(buffer, offset, length);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
