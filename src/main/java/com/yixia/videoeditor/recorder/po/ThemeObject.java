package com.yixia.videoeditor.recorder.po;

import java.io.Serializable;

/**
 * What the preview screens put over a recorded video: the MV theme, the background music and the
 * filter chosen, and whether the recorded sound is kept. It travels with its MediaObject.
 */
public class ThemeObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The MV theme's name; empty for none. */
    public String mMVThemeName;
    /** The music theme's name and the track's title and file. */
    public String mMusicThemeName;
    public String mMusicTitle;
    public String mMusicPath;
    /** The folder of the chosen filter. */
    public String mFilterPath;
    /** The recorded sound plays under the music. */
    public boolean mOrgiMute;
    /** The sound caption's text and id; empty for none. */
    public String mSoundText;
    public String mSoundTextId;
}
