/*
 * An object that hosts playback implements this contract. It is handed a VideoControl callback,
 * volume and brightness controllers and the media bean, and it exposes its PlayerStateListener.
 */
package app.player;

import app.gallery.BrightnessController;
import app.gallery.VolumeController;

import com.yixia.module.common.bean.ContentMediaVideoBean;

public interface PlayerHost {

    void setControlCallback( VideoControl videoControl);
    void setVolumeTool(VolumeController volumeTool);
    void setLightnessTool(BrightnessController lightnessTool);

    void setMedia(ContentMediaVideoBean contentMediaVideoBean);


    PlayerStateListener getStateListener();
}
