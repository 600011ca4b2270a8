package evmetia.veenginev4.audioframe;

import evmetia.veenginev4.basicstruct.MPositionRange;

/**
 * Stand-in for the engine's native audio frame (a music track laid on a clip): it keeps the
 * settings given to it; the native engine that would mix it is not present.
 */
public class MAudioFrame {

    private String source;
    private MPositionRange range;
    private int mixPercent;
    private int repeatMode;

    public void init() {
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRange(MPositionRange range) {
        this.range = range;
    }

    public void setMixPercent(int mixPercent) {
        this.mixPercent = mixPercent;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
