/*
 * Pairs a rhythm's index in the music rhythm list with the video position matched to it.
 */
package com.lorleria.mvpowerlibrary.videosplice;

public class VideoRhythmInfo {
    int rhythmIndex;
    int rhythmPosition;//音乐节奏对应的相对位置

    public VideoRhythmInfo(int rhythmIndex, int rhythmPosition)
    {
        this.rhythmIndex = rhythmIndex;
        this.rhythmPosition = rhythmPosition;
    }
}
