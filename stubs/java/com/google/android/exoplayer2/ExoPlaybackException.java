// Stand-in for ExoPlayer's playback error (com.google.android.exoplayer:exoplayer-core, not served):
// the error a player reports to its listeners.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
