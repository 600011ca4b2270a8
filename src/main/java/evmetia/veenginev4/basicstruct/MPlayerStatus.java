/*
 * A player state snapshot with video info, status, current and previous times in milliseconds,
 * mode, volume and mute flag.
 */
package evmetia.veenginev4.basicstruct;

public class MPlayerStatus {
	public MFileInfo mVideoInfo; /**< 视频信息 */
	public int mStatus; /**< 播放状态 */
	public int mCurTime; /**< 当前时间，ms */
	public int mPreTime; /**< ms */
	public int mPlaybackMode; /**< 播放模式，目前仅做保留 */
	public int mVolume; /**< 当前音量 */
	public boolean mIsMuted; /**< 是否静音 */

	/**
	 * Every field is set to zero, null or false, the same values Java would give them by default.
	 */
	public MPlayerStatus() {
		mVideoInfo = null;
		mStatus = 0;
		mCurTime = 0;
		mPreTime = 0;
		mPlaybackMode = 0;
		mVolume = 0;
		mIsMuted = false;
	}
}
