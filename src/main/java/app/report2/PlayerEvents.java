/*
 * Holds the string names of player report events: play, fullscreen click, pause-or-play click and
 * client show.
 */
package app.report2;

public class PlayerEvents {

    public static final String EVENT_PLAY = "play";
    public static final String EVENT_FULLSCREEN_CLICK = "fullscreen_click";
    public static final String EVENT_USER_CLICK_PAUSE_PLAY = "user_click_pause_play";
    public static final String EVENT_CLIENT_SHOW = "event_clientshow";

}
