package com.lorleria.muse.lrcview.impl;

/**
 * Where in the song the recording starts, in milliseconds: the lyrics are shown at the audio
 * position plus this offset.
 */
public class LrcMusic {
    public static long lOffset = 0;
}
