/*
 * Holds the fixed "00:00" time string as a shared constant.
 */
package com.yixia.module.video.core.widgets.card;

import org.jetbrains.annotations.NotNull;

public final class PlaybackTimeText {
    @NotNull
    public static final String DEFAULT_TIME = "00:00";
}
