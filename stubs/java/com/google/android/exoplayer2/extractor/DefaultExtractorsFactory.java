// Stand-in for ExoPlayer's default container parsers (com.google.android.exoplayer:exoplayer-core,
// not served).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
