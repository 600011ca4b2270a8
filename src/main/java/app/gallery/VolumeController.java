/*
 * Reads and sets the music stream volume as a fraction of its maximum. currentVolume starts at 0
 * and only getVolume syncs it from the system, so call getVolume before adjustVolume for steps to
 * start from the real level.
 */
package app.gallery;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.FloatRange;

public class VolumeController {

    public final AudioManager audioManager;
    public final int maxVolume;
    public int currentVolume; // 当前音量大小
    public long lastChangeTime = 0; // 上一次音量修改时间

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取系统最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float adjustVolume(int percent) {
        // 小于50毫秒之内的调节无效
        if ((System.currentTimeMillis() - lastChangeTime) < 50L) {
            return (float) currentVolume / maxVolume;
        }
        lastChangeTime = System.currentTimeMillis();
        // 变更后的音量
        int index = currentVolume + percent;
        if (index > maxVolume) {
            currentVolume = maxVolume;
        } else {
            currentVolume = Math.max(index, 0);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        return (float) currentVolume / maxVolume;
    }

    /**
     * 获取音量百分比
     */
    public float getVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (float) currentVolume / maxVolume;
    }

    public void setVolume(@FloatRange(from = 0, to = 1) float volume) {
        // The product is truncated, so 15 times 0.5 gives step 7; flag 0 shows no system volume
        // UI.
        currentVolume = (int) (maxVolume * volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }
}
