package com.yixia.videoeditor.tinywindow;

import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * The floating tiny player (PlayerHolder's tiny-window slot): whether it shows, pausing it while the app
 * is in the background, and closing it on an event (an EventCodes code: back pressed, play
 * completed, close clicked, a page that takes over the screen).
 */
public class TinyWindowManager {

    public static boolean isShowing;
    public static boolean isTinyWindowShowing;
    /** The tiny window is opening the video's detail page. */
    public static boolean openingDetail;
    public static boolean fromTinyWindow;

    public static void init() {
        setShowing(false);
        openingDetail = false;
        fromTinyWindow = false;
    }

    /** The app came to the front: the window's video goes on. */
    public static void show() {
        MPVideoPlayer player = PlayerHolder.getTinyWindowPlayer();
        if (isShowing && player != null && player.isStatePaused()) {
            player.resumeFromState(true, false);
        }
    }

    /** The app went to the back: the window's video pauses. */
    public static void hide() {
        MPVideoPlayer player = PlayerHolder.getTinyWindowPlayer();
        if (isShowing && player != null) {
            player.pausePlayback(true);
        }
    }

    /** True when the window was showing; the event then closes it. */
    public static boolean isShowing(int event) {
        boolean showing = isShowing;
        if (showing) {
            closeWindow(event);
        }
        return showing;
    }

    public static void closeWindow(int event) {
        Logger2.debug("TinyWindowManager", "close on event " + event);
        dismiss();
    }

    public static void dismiss() {
        PlayerHolder.releaseTinyWindow();
        setShowing(false);
    }

    private static void setShowing(boolean showing) {
        isShowing = showing;
        isTinyWindowShowing = showing;
    }
}
