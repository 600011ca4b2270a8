/*
 * Plays 16-bit stereo PCM through one shared static AudioTrack in streaming mode. ndkAudioInit
 * creates the track, primes it with one buffer of silence and starts playback. Callers then push
 * samples with ndkAudioWrite and control the track with pause, play and flush. ndkAudioQuit stops
 * and releases the track and clears the field, so a later ndkAudioInit builds a new one. Every
 * control method does nothing while no track exists.
 */
package com.yixia.videoedit.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class YXAudioPlayer {
    /**
     * Shared by all methods; it is null before a successful init and after quit.
     */
    protected static AudioTrack mAudioTrack = null;
    /**
     * Buffer size in bytes passed to AudioTrack; half of it, counted in shorts, is the amount of
     * silence written on init and flush.
     */
    protected static int m_desiredFrames = 0;

    public static boolean ndkAudioInit(int sampleRate) {
        // Worked example: if the minimum buffer is 4096 bytes, desiredFrames is 8192, and 4096
        // shorts of silence (8192 bytes) fill the whole buffer.
        int desiredFrames =	2 * AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        m_desiredFrames = desiredFrames;
        Log.i("nkdAudio", "ndkAudioInit create audiotrack, mAudioTrack=" + mAudioTrack);
        // An existing track is kept as it is even if sampleRate differs; only m_desiredFrames is
        // recomputed before returning true.
        if ( mAudioTrack == null) {
            Log.i("nkdAudio", "ndkAudioInit create audiotrack, desiredFrames=" +
                    desiredFrames);
           mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, desiredFrames, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack = null;
                Log.w("ndkAudio", "Init failed!");
                return false;
            } else {
                short[] sampleData = new short[desiredFrames/2];
                for (int i = 0; i < desiredFrames/2; i++) {
                    sampleData[i] = 0;
                }
                mAudioTrack.write(sampleData, 0, desiredFrames/2);
                mAudioTrack.play();
            }
        }
        Log.i("nkdAudio", "ndkAudioInit return true");
        return true;
    }

    public static void ndkAudioWrite(short[] data, int size) {
        int written = 0;
        int totalReaded = 0;
        int totalWritten = 0;
        // Decremented on every pass, successful or not, so at most 19 writes are attempted; on the
        // 20th pass playback is restarted and the rest of the data is dropped.
        int failedCount = 20;  // avoid dead loop
        if (mAudioTrack != null) {

            while (totalWritten < size) {
                failedCount--;
                if (failedCount <= 0) {
                    mAudioTrack.play();
                    Log.e("ndkAudio", "avoid dead loop");
                    return;
                }
                // Offsets and counts are in shorts; each pass asks for whatever is left after the
                // samples already accepted.
                totalReaded = size-totalWritten;
                written = mAudioTrack.write(data, totalWritten, totalReaded);
                if (written > 0) {
                    totalWritten += written;
                } else if (written == 0) {
                    try {
                        Thread.sleep(23);
                    } catch(InterruptedException e) {
                    }
                } else {
                    Log.w("ndkAudio", "write failed!");
                    return;
                }
            }
        } else {
            Log.e("ndkAudio", "mAudioTrack is null");
        }

    }

    public static void ndkAudioQuit() {
        if (mAudioTrack != null) {
            Log.i("nkdAudio", "mAudioTrack quit");
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public static void ndkAudioPause() {
        if (mAudioTrack != null) {
            Log.i("nkdAudio", "mAudioTrack pause");
            mAudioTrack.pause();
        }
    }

    public static void ndkAudioPlay() {
        if (mAudioTrack != null) {
            Log.i("nkdAudio", "mAudioTrack play");
            mAudioTrack.play();
        }
    }

    public static void ndkAudioFlush() {
        if (mAudioTrack != null) {
            Log.i("nkdAudio", "mAudioTrack flush");
            mAudioTrack.pause();
            mAudioTrack.flush();
            // After flush the buffer is refilled with silence but playback stays paused until
            // ndkAudioPlay, or the retry limit in ndkAudioWrite, calls play.
            short[] sampleData = new short[m_desiredFrames/2];
            for (int i = 0; i < m_desiredFrames/2; i++) {
                sampleData[i] = 0;
            }
            mAudioTrack.write(sampleData, 0, m_desiredFrames/2);
        }
    }
}
