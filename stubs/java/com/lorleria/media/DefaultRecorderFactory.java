// Stand-in for the native MP4 recorder library's factory: makes the stand-in Recorder.
package com.lorleria.media;

import android.content.Context;
import android.media.MediaFormat;

public class DefaultRecorderFactory {

    public DefaultRecorderFactory(Context context) {
    }

    public Recorder create(MediaFormat videoFormat, Object options) {
        return new Recorder();
    }
}
