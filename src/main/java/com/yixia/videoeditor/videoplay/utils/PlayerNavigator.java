package com.yixia.videoeditor.videoplay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.controller.ChannelQueue;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

/**
 * Opens the full-screen player over the current page. The full-screen player is laid over the
 * activity's content under {@link #FULL_SCREEN_VIEW_ID}, which is where
 * {@link MPVideoPlayer#exitFullScreenUi()} takes it away again; it plays on the texture, in the state, the
 * leaving player left in {@link PlayerHolder}, with the standard controller (the queue of next
 * videos is not offered there).
 */
public class PlayerNavigator {

    public static final int FULL_SCREEN_VIEW_ID = 33797;

    public static void openFullScreen(Context context, POChannel channel, int videoWidth, int videoHeight,
                                      int orientation, int fromPlayerType, ChannelQueue queue) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.findViewById(FULL_SCREEN_VIEW_ID) != null) {
            return; // a second landscape change keeps the one full-screen player
        }

        MPVideoPlayer player = new MPVideoPlayer(activity);
        player.setId(FULL_SCREEN_VIEW_ID);
        player.setController(new MPVideoPlayerControllerStandard(activity));
        player.setUp(channel, null, 0, MPVideoPlayer.PLAYER_FULL_SCREEN);

        content.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlayerHolder.setFullScreenPlayer(player);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(orientation);
        player.restoreCachedTexture(orientation);
        player.setState(PlayerHolder.cachedState);
        player.bindPlayerListeners();
        player.getController().setControllerState(PlayerHolder.cachedState);
    }

    /** The handed-over texture alone, in a full-screen dialog. */
    public static void showDialog(Context context, int videoWidth, int videoHeight, int orientation) {
        if (PlayerHolder.cachedTextureView == null) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(context);
        if (PlayerHolder.cachedTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) PlayerHolder.cachedTextureView.getParent()).removeView(PlayerHolder.cachedTextureView);
        }
        frame.addView(PlayerHolder.cachedTextureView, new FrameLayout.LayoutParams(
                videoWidth > 0 ? videoWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                videoHeight > 0 ? videoHeight : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        dialog.setContentView(frame);
        dialog.show();
    }
}
