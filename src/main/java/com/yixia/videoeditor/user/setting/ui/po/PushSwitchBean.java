/*
 * Serializable set of twelve public on/off flags with no logic.
 */
package com.yixia.videoeditor.user.setting.ui.po;

import java.io.Serializable;

public class PushSwitchBean implements Serializable {

    /**
     * im is the only flag that starts true; the other eleven start false by Java's default.
     */
    public boolean im = true;
    public boolean fans;
    public boolean comment;
    public boolean like_comment;
    public boolean at;
    public boolean mark;
    public boolean location_feed_limit;
    public boolean like;
    public boolean video_count_limit;
    public boolean sounds;
    public boolean vibrate;
    public boolean do_not_disturb;

}
