// Stand-in for ExoPlayer's Util (exoplayer-core, not served): the two members called here.
package com.google.android.exoplayer2.util;

public final class Util {
    /** value split around the regex, keeping trailing empty parts. */
    public static String[] split(String value, String regex) {
        return value.split(regex, -1);
    }

    /** The value as not null, unchecked. */
    public static <T> T castNonNull(T value) {
        return value;
    }
}
