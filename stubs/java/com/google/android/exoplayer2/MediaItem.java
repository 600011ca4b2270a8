// Stand-in for ExoPlayer's media item (com.google.android.exoplayer:exoplayer-core, not served):
// one piece of media a player can play.
package com.google.android.exoplayer2;

public final class MediaItem {
}
