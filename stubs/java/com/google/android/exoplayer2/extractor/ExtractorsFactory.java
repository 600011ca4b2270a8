// Stand-in for ExoPlayer's container parser factory (com.google.android.exoplayer:exoplayer-core,
// not served).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
