package evmetia.veenginev4.clip;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.scene.MScene;

/**
 * Wraps a native clip handle where 0 means not initialised. Getters return 0 or null when there is
 * no handle, while mutators throw.
 */
public class MClip {
	/**
	 * CLIP_PROP_USERDATA is this base plus 1 (8192 + 1 = 8193).
	 */
	private static final int CLIP_PROP_BASE = 8192; /**< Clip属性基值 */
	public static final int CLIP_PROP_USERDATA = 8193; /**< 用户数据属性 */

	public static final int CLIP_TYPE_SCENE = 1; /**< 场景Clip */
	public static final int CLIP_TYPE_STORYBOARD_DATA = 3; /**< storyboard数据区 */
	public static final int CLIP_TYPE_COVER = 4; /**< 封面 */
	public static final int CLIP_TYPE_BACKCOVER = 5; /**< 片尾 */

	private static final int CLIP_TYPE_UNKNOWN = 0; /**< 未知类型，预留 */
	private long mHandle = 0; /**< Clip句柄 */

	

	/**
	 * 初始化Clip，目的是调用nativeCreate初始化Clip。
	 */
	public void init() throws Exception {
		// Calling init twice throws, so a live handle is never lost; every clip made here has type
		// CLIP_TYPE_SCENE.
		if (0 != mHandle)
			throw new MRepeatInitException();
		mHandle = nativeCreate(CLIP_TYPE_SCENE);
		if (0 == mHandle)
			throw new MInitException();
	}

	/**
	 * 反初始化Clip，目的是调用nativeDestroy反初始化Clip。
	 */
	public void unInit() throws Exception {
		// All sources of the main scene are deleted before the native clip is destroyed. If
		// destroy returns nonzero, an exception is thrown and mHandle stays set, so unInit can be
		// tried again.
		if (0 != mHandle) {
			MScene scene = getMainScene();
			if (scene != null) {
				scene.deleteAllSources();
			}
			int iRet = nativeDestroy(mHandle);
			if (iRet != 0) {
				throw new MProcessException(iRet);
			}
			mHandle = 0;
		}
	}

	/**
	 * 设置Clip中的主场景，Clip类型为CLIP_TYPE_SCENE时才需接口该接口。
	 * @param main 主场景
	 */
	public void setMainScene(MScene main) throws Exception {
		if (0 == mHandle)
			throw new MRepeatInitException();
		if (main == null) {
			throw new MParamInvalidException();
		}
		int iRet = nativeSetMainScene(mHandle, main);
		if (iRet != 0) {
			throw new MProcessException(iRet);
		}
	}

	/**
	 * 获取主场景对象
	 * @return 主场景对象
	 */
	public MScene getMainScene() {
		// With no handle this returns null; unInit only
		// calls it after checking the handle.
		if (0 == mHandle)
			return null;
		return nativeGetMainScene(mHandle);
	}

	/**
	 * 插入一个MScene指定的zLayer以及插入位置
	 * @param zLayer 插入的层
	 * @param frame 待插入的帧
	 * @param timePos 待插入的位置
	 */
	public void insertVideoFrame(int zLayer, MScene frame, int timePos) throws Exception {
		if (0 == mHandle)
			throw new MNotInitException();
		if (frame == null)
			throw new MParamInvalidException();
		int iRet = nativeInsertVideoFrame(mHandle, zLayer, frame, timePos);
		if (iRet != 0) {
			throw new MProcessException(iRet);
		}
	}

	/**
	 * 移除一个帧字列表，必须指定层zLayer
	 * @param zLayer 待删除的层
	 * @param index 待删除的序号
	 */
	public MScene removeVideoFrame(int zLayer, int index) {
		if (0 == mHandle)
			return null;
		return nativeRemoveVideoFrame(mHandle, zLayer, index);
	}

	/**
	 * 获取一个帧字列表总数，必须指定层zLayer
	 * @param zLayer 待查询的层
	 */
	public int getVideoFrameCount(int zLayer) {
		if (0 == mHandle)
			return 0;
		return nativeGetVideoFrameCount(mHandle, zLayer);
	}

	/**
	 * 获取一个帧字列表对象集合，必须指定层zLayer
	 * @param zLayer 待获取的层
	 * @param index 待获取的序号
	 */
	public MScene getVideoFrame(int zLayer, int index) {
		if (0 == mHandle)
			return null;
		return nativeGetVideoFrame(mHandle, zLayer, index);
	}

	/**
	 * 获取视频帧的起始位置
	 * @param frame 待查询的帧
	 * @return 该帧的起始位置
	 */
	public int getVideoFrameStartPos(MScene frame) {
		if (0 == mHandle)
			return 0;
		return nativeGetVideoFrameStartPos(mHandle, frame);
	}

	/**
	 * 插入音频帧
	 * @param group 音频组别
	 * @param frame 音频帧
	 * @param timePos 起始播放位置
	 * @param timeLen 总的播放长度，如果为-1，则播放整个音频
	 */
	public void insertAudioFrame(int group, MAudioFrame frame, int timePos, int timeLen) throws Exception {
		if (0 == mHandle)
			throw new MRepeatInitException();
		if (null == frame || timePos < 0)
			throw new MParamInvalidException();
		// timeLen must be 0 or more, or exactly -1, which plays the whole audio; for example, -2
		// is rejected.
		if (timeLen<0 && timeLen!=-1)
			throw new MParamInvalidException();

		int iRet = nativeInsertAudioFrame(mHandle, group, frame, timePos, timeLen);
		if (iRet != 0) {
			throw new MProcessException(iRet);
		}
	}

	/**
	 * 删除音频帧
	 * @param group 音频组别
	 * @param index 待移除音频帧的序号
	 */
	public MAudioFrame removeAudioFrame(int group, int index) {
		if (0 == mHandle)
			return null;
		return nativeRemoveAudioFrame(mHandle, group, index);
	}

	/**
	 * 获取音频帧数量
	 * @param group 音频组别
	 */
	public int getAudioFrameCount(int group) {
		if (0 == mHandle)
			return 0;
		return nativeGetAudioFrameCount(mHandle, group);
	}

	/**
	 * 获取音频帧对象
	 * @param group 音频组别
	 * @param index 音频帧序号
	 */
	public MAudioFrame getAudioFrame(int group, int index) {
		if (0 == mHandle)
			return null;
		return nativeGetAudioFrame(mHandle, group, index);
	}

	/**
	 * 获取音频帧的起始位置
	 * @param frame 待查询的音频帧
	 */
	public int getAudioFrameStartPos(MAudioFrame frame) {
		if (0 == mHandle)
			return 0;
		return nativeGetAudioFrameStartPos(mHandle, frame);
	}

	/**
	 * 获取Clip的类型
	 */
	public int getClipType() {
		if (0 == mHandle)
			return 0;
		return nativeGetClipType(mHandle);
	}

	/**
	 * 获取Clip的时长
	 */
	public int getDuration() {
		if (0 == mHandle)
			return 0;
		return nativeGetClipDuration(mHandle);
	}

	/**
	 * 获取Clip的范围
	 */
	public MPositionRange getRange() throws Exception {
		if (0 == mHandle)
			throw new MNotInitException();
		// A new range object is filled on each call; the native return code is ignored, so a
		// failed call gives pos 0 and len 0.
		MPositionRange rng = new MPositionRange();
		nativeGetRange(mHandle, rng);
		return rng;
	}

	/**
	 * set clip's audio gain
	 * @param db audio gain db
	 */
	public void setClipAudioDB(int db) throws Exception {
		if (0 == mHandle)
			throw new MNotInitException();
		int iRet = nativeSetClipAudioDB(mHandle, db);
		if (iRet != 0)
			throw new MProcessException(iRet);
	}

	/**
	 * get clip's audio gain db
	 */
	public long getClipAudioDB() {
		// The native value is an int widened to long; it is 0 when there is no handle.
		return 0 == mHandle ? 0 : nativeGetClipAudioDB(mHandle);
	}

	/**
	 * set audio group gain
	 * @param group 音频组别
	 * @param db audio gain db
	 */
	public void setAudioGroupDB(int group, int db) throws Exception {
		if (0 == mHandle)
			throw new MNotInitException();
		int iRet = nativeSetAudioGroupDB(mHandle, group, db);
		if (iRet != 0)
			throw new MProcessException(iRet);
	}

	/**
	 * get audio group gain db
	 * @param group 音频组别
	 */
	public long getAudioGroupDB(int group) {
		return 0 == mHandle ? 0 : nativeGetAudioGroupDB(mHandle, group);
	}

	/**
	 * set audio track fade
	 * @param track 音频轨别
	 * @param rng the fade range in clip's time
	 * @param fade fade info
	 */
	public int setAudioTrackFade(int track, MPositionRange rng, MFade fade) throws Exception {
		// Unlike the other setters, the native result code is returned rather than thrown.
		if (0 == mHandle)
			throw new MNotInitException();
		return nativeSetAudioTrackFade(mHandle, track, rng, fade);
	}

	/**
	 * remove audio track fade
	 * @param track 音频轨别
	 */
	public int removeAudioTrackFade(int track) throws Exception{
		if (0 == mHandle)
			throw new MNotInitException();
		return nativeRemoveAudioTrackFade(mHandle, track);
	}

	/**
	 * Clip独有属性信息设置
	 * @param prop 属性 CLIP_PROP_USERDATA 用户数据
	 * @param buff  userData
	 */
	public int setProperty(int prop, byte[] buff) {
		// No handle check is made here, so the native side gets 0 when the clip is not
		// initialised.
		return nativeSetProperty(mHandle, prop, buff);
	}

	/**
	 * Clip独有属性信息获取
	 * @param prop 属性 CLIP_PROP_USERDATA 用户数据
	 * @param buff  userData
	 * @param size 数据长度
	 */
	public int getProperty(int prop, byte[] buff, int[] size) {
		return nativeGetProperty(mHandle, prop, buff, size);
	}

	private native long nativeCreate(int type);

	private native int nativeDestroy(long handle);

	private native int nativeSetMainScene(long handle, MScene main);
	private native MScene nativeGetMainScene(long handle);

	private native int nativeInsertVideoFrame(long handle, int zLayer, MScene frame, int timePos);

	private native MScene nativeRemoveVideoFrame(long handle, int zLayer, int index);

	private native int nativeGetVideoFrameCount(long handle, int zLayer);

	private native MScene nativeGetVideoFrame(long handle, int zLayer, int index);

	private native int nativeGetVideoFrameStartPos(long handle, MScene frame);

	private native int nativeInsertAudioFrame(long handle, int group, MAudioFrame frame, int timePos, int timeLen);

	private native MAudioFrame nativeRemoveAudioFrame(long handle, int group, int index);

	private native int nativeMoveAudioFrame(long handle, int group, int index, int timePos);

	private native int nativeGetAudioFrameCount(long handle, int group);

	private native MAudioFrame nativeGetAudioFrame(long handle, int group, int index);

	private native int nativeGetAudioFrameStartPos(long handle, MAudioFrame frame);

	private native int nativeGetClipType(long handle);

	private native int nativeGetClipDuration(long handle);

	private native int nativeGetRange(long handle, MPositionRange range);

	private native int nativeSetClipAudioDB(long handle, int db);

	private native int nativeGetClipAudioDB(long handle);

	private native int nativeSetAudioGroupDB(long handle, int group, int db);

	private native int nativeGetAudioGroupDB(long handle, int group);

	private native int nativeSetAudioTrackFade(long handle, int track, MPositionRange rng, MFade fade);

	private native int nativeRemoveAudioTrackFade(long handle, int track);

    private native int nativeSetProperty(long handle, int prop, byte[] buff);

    private native int nativeGetProperty(long handle, int prop, byte[] buff, int[] pSize);
}
