// Stand-in for ExoPlayer's constants (com.google.android.exoplayer:exoplayer-core, not served):
// only the track selection flag the callers use.
package com.google.android.exoplayer2;

public final class C {
    public static final int SELECTION_FLAG_DEFAULT = 1;
}
