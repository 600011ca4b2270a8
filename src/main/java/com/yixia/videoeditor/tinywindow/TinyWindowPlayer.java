package com.yixia.videoeditor.tinywindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerTiny;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * The tiny window's player (PlayerHolder's tiny slot): a player with the tiny controller in a
 * floating window at the screen's lower right, y above the foot, moved up over the keyboard or the
 * page's bottom bar as the pages report them.
 */
public class TinyWindowPlayer {

    private final WindowManager windowManager;
    private final MPVideoPlayer player;
    private final WindowManager.LayoutParams params;
    private boolean attached;

    public TinyWindowPlayer(Context context, POChannel channel) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        player = new MPVideoPlayer(context);
        player.setController(new MPVideoPlayerControllerTiny(context));
        int width = DeviceUtils.getScreenWidth(context) / 2;
        params = new WindowManager.LayoutParams(width, width * 9 / 16,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
    }

    /** from: MPVideoPlayer.TINY_FROM_LIST or TINY_FROM_DETAIL, where the video goes back to. */
    public void startPlay(POChannel channel, int y, int from) {
        player.setUp(channel, null, 0, MPVideoPlayer.PLAYER_TINY_WINDOW);
        player.tinyFrom = from;
        moveTo(y);
        PlayerHolder.setTinyPlayer(player);
        TinyWindowManager.isShowing = true;
        TinyWindowManager.isTinyWindowShowing = true;
        player.startPlayback();
    }

    /** The window stays clear of the keyboard while it shows, else of the bottom bar. */
    public void handleEvent(boolean keyboardVisible, int keyboardHeight, int contentHeight, int bottomHeight) {
        moveTo(keyboardVisible ? keyboardHeight : bottomHeight);
    }

    private void moveTo(int y) {
        params.y = y;
        if (attached) {
            windowManager.updateViewLayout(player, params);
        } else {
            windowManager.addView(player, params);
            attached = true;
        }
    }

    public void pausePlayback() {
        player.pausePlayback(true);
    }

    public void resumePlayback() {
        player.resumeFromState(true, false);
    }

    public void stopPlayback() {
        player.releasePlayer();
    }

    public void seekTo(int progress) {
        player.seekTo(progress);
    }

    /** Stops the video and closes the window. */
    public void release() {
        if (PlayerHolder.getTinyWindowPlayer() == player) {
            TinyWindowManager.dismiss();
        } else {
            player.releasePlayer();
        }
        if (attached) {
            windowManager.removeView(player);
            attached = false;
        }
    }
}
