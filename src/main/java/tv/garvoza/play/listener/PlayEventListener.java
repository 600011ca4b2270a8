/*
 * Status codes plus one callback; PlayVideoFragment reports STATUS_START, STATUS_BUFFERING and
 * STATUS_STOP.
 */
package tv.garvoza.play.listener;

public interface PlayEventListener {
    int STATUS_START = 0x11;
    int STATUS_PLAY = 0x12;
    int STATUS_BUFFERING = 0x13;
    int STATUS_PAUSE = 0x14;
    int STATUS_STOP = 0x15;

    void onEvent(int status);
}
