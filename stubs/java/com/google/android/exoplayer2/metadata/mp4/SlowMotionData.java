// Stand-in for ExoPlayer's slow-motion metadata (com.google.android.exoplayer:exoplayer-core, not
// served): its segments, ordered by start, then end, then speed divisor.
package com.google.android.exoplayer2.metadata.mp4;

public final class SlowMotionData {
    public static final class Segment {
        public final long startTimeMs;
        public final long endTimeMs;
        public final int speedDivisor;

        public Segment(long startTimeMs, long endTimeMs, int speedDivisor) {
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.speedDivisor = speedDivisor;
        }

        public static int compare(Segment a, Segment b) {
            int c = Long.compare(a.startTimeMs, b.startTimeMs);
            if (c == 0) c = Long.compare(a.endTimeMs, b.endTimeMs);
            return c != 0 ? c : Integer.compare(a.speedDivisor, b.speedDivisor);
        }
    }
}
