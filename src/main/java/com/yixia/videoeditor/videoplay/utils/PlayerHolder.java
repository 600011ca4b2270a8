package com.yixia.videoeditor.videoplay.utils;

import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.views.FullscreenTextureView;

/**
 * The players on screen, one slot per place a video plays (the feed list, the detail page, full
 * screen, the tiny window), and the state and texture a player hands over when the video moves
 * from one place to another (MPVideoPlayer.switchPlayerWindow / restoreFromCache).
 */
public class PlayerHolder {

    public static int cachedState;
    public static FullscreenTextureView cachedTextureView;
    /** The tiny player's state when the tiny window opened the detail page. */
    public static int tinyPlayerState;

    private static MPVideoPlayer listPlayer;
    private static MPVideoPlayer detailPlayer;
    private static MPVideoPlayer fullScreenPlayer;
    private static MPVideoPlayer tinyWindowPlayer;
    private static MPVideoPlayer previousPlayer;

    public static MPVideoPlayer getListPlayer() {
        return listPlayer;
    }

    public static void setListPlayer(MPVideoPlayer player) {
        listPlayer = player;
    }

    /** The feed's player, the one the tiny window resets when it closes. */
    public static MPVideoPlayer getMainPlayer() {
        return listPlayer;
    }

    public static MPVideoPlayer getDetailPlayer() {
        return detailPlayer;
    }

    public static void setDetailPlayer(MPVideoPlayer player) {
        detailPlayer = player;
    }

    public static MPVideoPlayer getFullScreenPlayer() {
        return fullScreenPlayer;
    }

    public static void setFullScreenPlayer(MPVideoPlayer player) {
        fullScreenPlayer = player;
    }

    public static MPVideoPlayer getTinyWindowPlayer() {
        return tinyWindowPlayer;
    }

    public static void setTinyPlayer(MPVideoPlayer player) {
        tinyWindowPlayer = player;
    }

    public static MPVideoPlayer getPreviousPlayer() {
        return previousPlayer;
    }

    public static void setPreviousPlayer(MPVideoPlayer player) {
        previousPlayer = player;
    }

    /** The player in front: full screen, then the tiny window, then detail, then the list. */
    public static MPVideoPlayer getPlayer() {
        if (fullScreenPlayer != null) {
            return fullScreenPlayer;
        } else if (tinyWindowPlayer != null) {
            return tinyWindowPlayer;
        } else if (detailPlayer != null) {
            return detailPlayer;
        }
        return listPlayer;
    }

    /** Releases the list's player before another one starts in the list. */
    public static void releasePlayers() {
        if (listPlayer != null) {
            listPlayer.releasePlayer();
            listPlayer = null;
        }
    }

    /** Releases the player in front and empties its slot. */
    public static void releasePlayer() {
        MPVideoPlayer player = getPlayer();
        if (player == null) {
            return;
        }
        player.releasePlayer();
        if (player == fullScreenPlayer) {
            fullScreenPlayer = null;
        } else if (player == tinyWindowPlayer) {
            tinyWindowPlayer = null;
        } else if (player == detailPlayer) {
            detailPlayer = null;
        } else {
            listPlayer = null;
        }
    }

    public static void releaseTinyWindow() {
        if (tinyWindowPlayer != null) {
            tinyWindowPlayer.releasePlayer();
            tinyWindowPlayer = null;
        }
    }

    /** Forgets every player and the handed-over texture (after a sign-in the tabs load anew). */
    public static void reset() {
        releasePlayers();
        detailPlayer = null;
        fullScreenPlayer = null;
        tinyWindowPlayer = null;
        previousPlayer = null;
        cachedState = 0;
        cachedTextureView = null;
    }
}
