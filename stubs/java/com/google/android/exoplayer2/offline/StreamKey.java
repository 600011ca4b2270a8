// Stand-in for ExoPlayer's stream key (com.google.android.exoplayer:exoplayer-core, not served):
// one stream of an adaptive media, by period, group and track.
package com.google.android.exoplayer2.offline;

public final class StreamKey {
    public final int periodIndex;
    public final int groupIndex;
    public final int streamIndex;

    public StreamKey(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }
}
