/*
 * A read-only view of player state: duration, position, speed, a playing flag and an int status
 * code.
 */
package app.player;

public interface PlaybackSnapshot {
    long getDuration();

    long getPosition();

    float getSpeed();

    boolean isPlaying();

    int status();
}
