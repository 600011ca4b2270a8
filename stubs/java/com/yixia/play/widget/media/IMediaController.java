// Stand-in for the ijkplayer sample's media controller interface (widget.media.IMediaController,
// shipped with the live video player, not in this tree).
package com.yixia.play.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
