package com.yixia.vine.media;

/**
 * 视频播放器：系统 MediaPlayer，供 VideoHelper 在 TextureView/SurfaceView 上循环播放。
 */
public class MediaPlayer extends android.media.MediaPlayer {
}
