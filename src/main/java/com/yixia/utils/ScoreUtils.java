package com.yixia.utils;

/** The score of a recommended item that was seen again in the strip. */
public class ScoreUtils {

    /** Each sighting counts one more: 2.5 gives 3.5. */
    public static float recalculate(float score) {
        return score + 1f;
    }
}
