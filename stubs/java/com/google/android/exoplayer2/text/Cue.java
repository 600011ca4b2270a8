// Stand-in for ExoPlayer's subtitle cue (com.google.android.exoplayer:exoplayer-core, not served):
// one piece of subtitle text; EMPTY shows nothing.
package com.google.android.exoplayer2.text;

public final class Cue {
    public static final Cue EMPTY = new Cue("");

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
