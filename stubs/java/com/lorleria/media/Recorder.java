// Stand-in for the native MP4 recorder library (encoder of GL textures and PCM into a file): no
// encoder is present, so a recording never starts and no file is written.
package com.lorleria.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class Recorder {

    public boolean addAudioStream(MediaFormat format) {
        return true;
    }

    public boolean start(String path) {
        return false;
    }

    public void stop() {
    }

    public boolean addVideoTexture(int texture, long timeStamp) {
        return false;
    }

    public boolean addAudioFrameBuffer(ByteBuffer buffer, long timeStamp) {
        return false;
    }

    public void setWatermark(int[] pixels, int width, int height, int stride) {
    }

    public void setWatermarkPosition(int x, int y) {
    }
}
