// Stand-in for ExoPlayer's TransferListener (exoplayer-core, not served): told of a data source's
// transfers; no caller here calls any of its members.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
