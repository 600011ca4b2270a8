// Stand-in for ExoPlayer's error of a live stream fallen behind its window
// (com.google.android.exoplayer:exoplayer-core, not served).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
