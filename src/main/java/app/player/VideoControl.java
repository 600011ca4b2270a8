/*
 * Commands that player UI code issues. They cover seeking and reading progress and duration,
 * speed, a nullable language, volume as a float or as an int level, resume, pause and fullscreen.
 * SeekBar binding, drag-progress and drag-stop events also pass through here, as does the
 * isPlaying query.
 */
package app.player;

import android.widget.SeekBar;

import androidx.annotation.Nullable;

public interface VideoControl {
    /**
     * 设置视频进度
     */
    void setProgress(long pos);


    /**
     * 获取视频进度
     */
    long getProgress();


    /**
     * 获取视频长度
     */
    long getDurationMs();


    void setSpeed(float level);

    float getSpeed();

    void setLanguage(@Nullable String language);

    void setVolume(float volume);

    void setVolumeLevel(int level);
    //恢复播放
    void onPlayResume();


    //暂停播放
    void onPlayPause();

    //全屏
    void onFullscreen();

    void bindSeekBar(SeekBar seekBar);

    boolean isPlaying();

    //底部seekbar拖动轨道改变
    void onSeekBarChanged(SeekBar seekBar, int progress, boolean fromUser);

    //底部seekbar终止拖动
    void onSeekBarStop(SeekBar seekBar);
}
