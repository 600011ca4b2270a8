/*
 * Static fallbacks that take a VideoControl. getPosition and getDuration return 0, isMuted returns
 * false and getVolume returns 0.0f. Every callback body, from the language, speed, time and volume
 * changes to play start, start and stop and the SeekBar touch and progress events, is empty. None
 * of these methods reads its VideoControl, SeekBar or value arguments, so calling them changes no
 * state.
 */
package app.player;

import android.widget.SeekBar;

import androidx.annotation.Nullable;

public final class ControlDefaultsKt {
    public static long getPosition(VideoControl videoControl) {
        return 0L;
    }

    public static long getDuration(VideoControl videoControl) {
        return 0L;
    }

    public static boolean isMuted(VideoControl videoControl) {
        return false;
    }

    public static float getVolume(VideoControl videoControl) {
        return 0.0f;
    }

    /**
     * The language may be null, as the annotation allows. Like every other argument here, it is
     * ignored.
     */
    public static void onLanguageChanged(VideoControl videoControl, @Nullable String language) {
    }

    public static void onSpeedChanged(VideoControl videoControl, float speed) {
    }

    public static void onTimeChanged(VideoControl videoControl, long time) {
    }

    public static void onVolumeChanged(VideoControl videoControl, float value) {
    }

    public static void onItemSelected(VideoControl videoControl, int position) {
    }

    public static void onPlayStart(VideoControl videoControl) {
    }

    public static void onProgressChanged(VideoControl videoControl, SeekBar seekBar, int progress, boolean fromUser) {
    }

    public static void onStart(VideoControl videoControl) {
    }

    public static void onStartTrackingTouch(VideoControl videoControl, SeekBar seekBar) {
    }

    public static void onStop(VideoControl videoControl) {
    }

    public static void onStopTrackingTouch(VideoControl videoControl, SeekBar seekBar) {
    }
}
