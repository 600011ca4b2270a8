// Stand-in for ExoPlayer's playback error (com.google.android.exoplayer:exoplayer-core, not served):
// the error a player reports to its listeners.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    /** What failed: the source (loading) or a renderer. */
    public final int type;

    /** When the error happened (elapsed real time) and the failing renderer's name, if any. */
    public final long timestampMs;
    public final String rendererName;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
        this.timestampMs = android.os.SystemClock.elapsedRealtime();
        this.rendererName = null;
    }

    public IOException getSourceException() {
        return getCause() instanceof IOException ? (IOException) getCause() : new IOException(getCause());
    }

    public Exception getRendererException() {
        return getCause() instanceof Exception ? (Exception) getCause() : new Exception(getCause());
    }
}
