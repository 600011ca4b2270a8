package evmetia.veenginev4.basicstruct;

/**
 * Holds the result of one process call. The texture id is only valid until the next call, and -1
 * means there is no frame.
 */
public class MProcessData {
	public int mStatus = 0; /**< 状态 */
	public int mCurTime = 0; /**< 当前时间，单位毫秒 */
	public int mDuration = 0; /**< 总时长，单位毫秒 */
	public int mErrorCode = 0; /**< 错误码 */
	public int mTextureId = INVALID_TEXTURE_ID; /**< image(buffer) frame, 注意，生命周期只在Process接口调用之间 */
	/**
	 * Stays null until allocAudioBuffer is called; only the first mValidAudioLen bytes hold data.
	 */
	public byte[] mAudioData = null; /**< NULL代表audio frame无数据 */
	public int mValidAudioLen = 0; /**< audio frame长度 */
	public static final int AUDIO_BUFFER_MAX_LEN = 4096; /**< audio buffer的最大长度 */
	public static final int INVALID_TEXTURE_ID = -1; /**< 无效的纹理id */
	/**
	 * Each call replaces the buffer with a fresh 4096-byte array, so earlier references no longer
	 * see new data.
	 */
	public void allocAudioBuffer() {
		mAudioData = new byte[AUDIO_BUFFER_MAX_LEN];
	}
}
