package app.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;
import com.yixia.module.remote.RemoteWidgetProvider;
import com.yixia.module.video.core.widgets.card.RemotePlayerWidget;
import com.yixia.videoeditor.R;

import app.player.PlayerStateListener;

/**
 * The player overlays the home module gives the video pages: for "error", a notice over the player
 * that leaves once the player plays again; no other type.
 */
@Route(path = "/home/play/widget")
public class PlayWidgetProvider implements RemoteWidgetProvider {

    @Override
    public RemotePlayerWidget createWidget(Context context, String page, String type) {
        return "error".equals(type) ? new ErrorWidget(context) : null;
    }

    @Override
    public void init(Context context) {
    }

    public static final class ErrorWidget extends RemotePlayerWidget {
        public int errorType = -1;

        public ErrorWidget(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(R.string.routes14_play_error);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        public void setData(int position, ContentMediaVideoBean media, LogData logData, Bundle extras) {
            errorType = extras == null ? -1 : extras.getInt("type", -1);
        }

        private void leave() {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }

        /** One listener, so the page removes the one it added. */
        public final PlayerStateListener stateListener = new PlayerStateListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onPlayStarted() {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            /** The player makes this call when it is ready and playing (module.video.core.media.MediaPlayer). */
            @Override
            public void onPlayEnded() {
                leave();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, float pixelAspectRatio) {
            }

            @Override
            public void onRenderedFirstFrame() {
            }
        };

        @Override
        public PlayerStateListener getStateListener() {
            return stateListener;
        }
    }
}
