// Stand-in for ExoPlayer's subtitle output (com.google.android.exoplayer:exoplayer-core, not served):
// told the cues to show each time they change.
package com.google.android.exoplayer2.text;

import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
