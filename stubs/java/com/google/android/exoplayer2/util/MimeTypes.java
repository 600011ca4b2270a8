// Stand-in for ExoPlayer's MIME type names (com.google.android.exoplayer:exoplayer-core, not served).
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
}
