// Stand-in for ExoPlayer's media source (com.google.android.exoplayer:exoplayer-core, not served):
// where a player reads the media it plays.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
