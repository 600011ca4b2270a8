// Stand-in for the native MP4 recorder library (encoder of GL textures and PCM into a file): no
// encoder is present, so a started recording writes into its file what it is given, each video
// frame as its time stamp and texture, each audio buffer as its bytes, until it is stopped.
package com.lorleria.media;

import android.media.MediaFormat;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Recorder {

    private DataOutputStream out;

    public boolean addAudioStream(MediaFormat format) {
        return true;
    }

    public synchronized boolean start(String path) {
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            out = new DataOutputStream(new FileOutputStream(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stop() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        out = null;
    }

    public synchronized boolean addVideoTexture(int texture, long timeStamp) {
        if (out == null) {
            return false;
        }
        try {
            out.writeLong(timeStamp);
            out.writeInt(texture);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean addAudioFrameBuffer(ByteBuffer buffer, long timeStamp) {
        if (out == null) {
            return false;
        }
        try {
            ByteBuffer data = buffer.duplicate();
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setWatermark(int[] pixels, int width, int height, int stride) {
    }

    public void setWatermarkPosition(int x, int y) {
    }
}
