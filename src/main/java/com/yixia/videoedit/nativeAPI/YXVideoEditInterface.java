/*
 * Java front end to a native video editing engine. Loading the class loads three native libraries,
 * and most methods are native declarations whose work happens in that code. A process-wide
 * instance comes from getInstance, while encoder, decoder and font-text helpers are built fresh on
 * each call. Listeners for file writing, playback end, texture readiness, engine messages and
 * recording progress live in static fields, so every instance shares them. Private bridge methods
 * with no Java caller in this class forward to those listeners when one is set. A few Java
 * wrappers gather device data or register map sources, then hand the resulting value to a native
 * method.
 */
package com.yixia.videoedit.nativeAPI;

import android.graphics.Shader;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.yixia.videoedit.DeviceInfo.YXDevicePerformanceDetector;
import com.yixia.videoedit.DeviceInfo.YXGPUInfoReader;
import com.yixia.videoedit.DeviceInfo.YXHardwareInfo;
import com.yixia.videoedit.VMediacodec.YXAvcDecoder;
import com.yixia.videoedit.VMediacodec.YXAvcEncoder;
import com.yixia.videoedit.subtitle.YXFontText;
import com.yixia.videoedit.subtitle.YXMapSourceMgr;

import java.io.Serializable;
import java.util.List;

/**
 * Besides mPlayCount, the class keeps no instance state: the singleton and all listeners sit in
 * static fields, and Java serialization never writes static fields.
 */
public class YXVideoEditInterface implements Serializable {
    private static final long serialVersionUID = -8796315566018674797L;

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static YXVideoEditInterface mYXVideoEditInterface = null;

    // message categories and codes reported by the native lib
    public static final int YXNativeMsgTypeUnknown = -1;
    /**
     * Categories run from 0 to 3, and -1 marks an unknown one.
     */
    public static final int YXNativeMsgTypeEngine = 0;
    public static final int YXNativeMsgTypeVideoSource = 1;
    public static final int YXNativeMsgTypeVideoProcessor = 2;
    public static final int YXNativeMsgTypeCamera = 3;

    /**
     * Camera result codes: 6000 is success, and 6001 and 6002 are the two failure codes.
     */
    public static final int YX_MSG_CAMERA_OPEN_FAILED = 6002;
    public static final int YX_MSG_CAMERA_UNKNOWN_ERROR = 6001;
    public static final int YX_MSG_CAMERA_SUCESS = 6000;

    /**
     * This is double-checked creation. The outer null test skips the lock once the instance
     * exists. The inner test, run under the class lock, lets two threads that both passed the
     * outer test still build only one object.
     */
    public static YXVideoEditInterface getInstance() {
        if (mYXVideoEditInterface == null) {
            synchronized (YXVideoEditInterface.class) {
                if (mYXVideoEditInterface == null) {
                    mYXVideoEditInterface = new YXVideoEditInterface();
                }
            }
        }
        return mYXVideoEditInterface;
    }

    /**
     * Unlike getInstance, each of these three factories returns a new object on every call, so a
     * caller must keep its own reference.
     */
    public static YXFontText getFontTextInstance() {
        return new YXFontText();
    }

    public static YXAvcEncoder getAvcEncInstance() {
        return new YXAvcEncoder();
    }

    public static YXAvcDecoder getAvcDecInstance() {
        return new YXAvcDecoder();
    }

    static {
        // This block runs once, when the class initializes, before any native method here can be
        // called. Each library load has its own try, so a failed load is only logged and the next
        // library is still tried. The class still initializes after a failure, but a native method
        // whose library did not load throws UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("ffmpeg");
        } catch (Error e) {
            Log.e("[miaopai]", "loadLibRary  [ffmpeg] error>>>" + e.getMessage());
        }

        try {
            // Loaded after ffmpeg and before VideoEdit, so both codec libraries are in place
            // before the engine library loads.
            System.loadLibrary("openh264");
        } catch (Error e) {
            Log.e("[miaopai]", "loadLibRary  [openh264] error>>>" + e.getMessage());
        }

        try {
            System.loadLibrary("VideoEdit");
        } catch (Error e) {
            Log.e("[miaopai]", "loadLibRary  [VideoEdit] error>>>" + e.getMessage());
        }
    }

    /**
     * 回调接口类
     */
    private static IYXVideoEditCallBack mCallBack = null;

    /**
     * 设置回调
     */
    public void SetVideoEditCallBack(IYXVideoEditCallBack CallBack) {
        // The field is static, so this listener is shared by every instance, and each call
        // replaces the previous one; passing null stops forwarding.
        mCallBack = CallBack;

    }

    /**
     * 视频压制进度回调
     *
     * @param pro
     */
    @SuppressWarnings("unused")
    private void FileWriteProgress(int pro) {
        // Every progress value is logged at error level before it is forwarded. With no listener
        // set, the value is only logged.
        Log.e("YXVideoEditInterface", "lmk FileWriteProgress :" + pro);
        if (mCallBack != null) {
            mCallBack.FileWriteProgress(pro);
        }
    }

    /**
     * 视频压制完成回调
     */

    @SuppressWarnings("unused")
    private void FileWriteComplete() {
        // Completion is logged even when no listener is registered.
        Log.e("YXVideoEditInterface", "lmk FileWriteComplete ");
        if (mCallBack != null) {
            mCallBack.FileWriteComplete();
        }
    }


    public int mPlayCount = 0;

    /**
     * Both listeners start as null and are static. The bridge methods below test for null before
     * each call, so events that arrive before registration are dropped, not queued.
     */
    private static IYXPlayCallback m_playCallback = null;
    private static IYXTexReadyCallback m_texReadyCallback = null;

    /**
     * Set through setPlaybackCallback and called from playCompleted.
     */
    public interface IYXPlayCallback {
        void notifyPlayCompleted();
    }

    /**
     * Receives the texture id, its flip matrix bytes and the per-axis flip flags exactly as
     * textureReady gets them.
     */
    public interface IYXTexReadyCallback {
        /* texture ready callback */
        void notifyTexReady(int texId, byte []texFlipMtx, boolean bFlippedX, boolean bFlippedY);
    }

    public void setPlaybackCallback(IYXPlayCallback playCallback) {
        m_playCallback = playCallback;
    }

     public void setTexReadyCallback(IYXTexReadyCallback texReadyCallback) {
        m_texReadyCallback = texReadyCallback;
    }

    /**
     * Private and with no Java caller in this class; it reaches the playback listener only when
     * one is set.
     */
    @SuppressWarnings("unused")
    private void playCompleted() {
        if (m_playCallback != null) {
            m_playCallback.notifyPlayCompleted();
        }
    }

    /**
     * texFlipMtx is passed on as the same array reference, so a listener that writes into it
     * changes the caller's array.
     */
    @SuppressWarnings("unused")
    private void textureReady(int texId, byte[] texFlipMtx, boolean bFlippedX, boolean bFlippedY) {
        if (m_texReadyCallback != null) {
            m_texReadyCallback.notifyTexReady(texId, texFlipMtx, bFlippedX, bFlippedY);
        }
    }

    /**
     * The engine-message and recording-progress listeners are static as well, so every instance
     * shares them.
     */
    private static IYXNativeMsgNotify m_nativeMsgNotify = null;
    private static IYXRecordingCallback m_RecordingMsgNotify = null;

    /**
     * Both ints pass through unchanged from nativeMsgNotify. The constants at the top of the class
     * name the categories and the camera result codes.
     */
    public interface IYXNativeMsgNotify {
        void nativeMsgNotify(int nativeMsgCategory, int nativeMsg);
    }

    public void setNativeMsgNotify(IYXNativeMsgNotify nativeMsgNotify) {
        m_nativeMsgNotify = nativeMsgNotify;
    }

    /**
     * progress is a float that arrives together with its category, unchanged from
     * nativeRecordingNotify.
     */
    public interface IYXRecordingCallback {
        void nativeRecordingMsgNotify(int nativeMsgCategory, float progress);
    }

    public void setRecordingMsgNotify(IYXRecordingCallback recordingMsgNotify) {
        m_RecordingMsgNotify = recordingMsgNotify;
    }

    /**
     * Forwards only when a message listener has been set; otherwise the message is dropped.
     */
    @SuppressWarnings("unused")
    private void nativeMsgNotify(int nativeMsgCategory, int nativeMsg) {
        if (m_nativeMsgNotify != null) {
            m_nativeMsgNotify.nativeMsgNotify(nativeMsgCategory, nativeMsg);
        }
    }

    /**
     * Forwards only when a recording listener has been set; otherwise the progress value is
     * dropped.
     */
    @SuppressWarnings("unused")
    private void nativeRecordingNotify(int nativeMsgCategory, float progress) {
        if (m_RecordingMsgNotify != null) {
            m_RecordingMsgNotify.nativeRecordingMsgNotify(nativeMsgCategory, progress);
        }
    }

    /**
     * 创建场景，设备性能等级由本地检测得出
     *
     * @return - 是否成功
     */
    public boolean createScene(String[] map_source, String[] map_source_ext, String[][] font_source, int nSDVID) {
        // The performance level is fetched from the detector on every call, not stored here. It is
        // then passed as nPerfLevel to the native five-argument overload, and that boolean comes
        // back unchanged.
        int nPerfLevel = YXDevicePerformanceDetector.getInstance().checkDevicePerformanceFromNativeExt();
        boolean bSuccess = createScene(map_source, map_source_ext, font_source, nPerfLevel, nSDVID);
        return  bSuccess;
    }

    /**
     * Native overload that takes the performance level directly; the four-argument version above
     * supplies it from the detector.
     */
    public native boolean createScene(String[] map_source, String[] map_source_ext, String[][] font_source, int nPerfLevel, int nSDVID);

    public native boolean createRecordScene(String path);

    /**
     * Delegates to the detector singleton; this method makes no native call.
     */
    public boolean isSupportHighResolutionRecord() {
        return YXDevicePerformanceDetector.getInstance().checkSupportHighResolutionRecord();
    }

    // collects device info and passes it to native as a json event
    public boolean postPerformanceParams(long readPixelTime) {
        // A new GPU info reader is created on each call.
        YXGPUInfoReader gpuInfoReader = new YXGPUInfoReader();
        // getPackageName and isSupportGLSL30 are native, so this method needs the VideoEdit
        // library to have loaded.
        String packageName = getPackageName();
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String gpuRenderer = gpuInfoReader.getGPURenderer();
        int cpuCoreNum = YXHardwareInfo.getCPUCoreNum();
        int maxCpuFreqInKHz = YXHardwareInfo.getMaxCpuFreqInKHz();
        long totalMemorySizeInBytes = YXHardwareInfo.getTotalMemorySizeInBytes();
        boolean supportGLSL30 = isSupportGLSL30();
        // The JSON text is built by concatenation. The package name, model, manufacturer and GPU
        // renderer are wrapped in quotes. Core count, CPU frequency, memory size, the GLSL flag
        // and readPixelTime are written bare, as numbers and a boolean. For example, 8 cores and
        // GLSL 3.0 support give "cpu_processor" : 8 and "support_GLSL30" : true.
        return postPerformanceParams("{\"event_id\" : \"videoEditRecoder\",\"pkg_name\" : \"" + packageName
                + "\",\"model\" : \"" + model + "\",\"manufacturer\" : \"" + manufacturer + "\",\"gpu_model\" : \"" + gpuRenderer
                + "\",\"cpu_processor\" : " + String.valueOf(cpuCoreNum) + ",\"cpu_mhz\" : "
                + String.valueOf(maxCpuFreqInKHz) + ",\"memory_capacity\" : " + String.valueOf(totalMemorySizeInBytes)
                + ",\"support_GLSL30\" : " + String.valueOf(supportGLSL30) + ",\"read_pixel_time\" : "
                + String.valueOf(readPixelTime) + "}");
    }

    /**
     * Native receiver of the JSON string that the overload above builds.
     */
    public native boolean postPerformanceParams(String json);

    /**
     * 添加隐形字体
     *
     * @param text       - 文字
     * @param fontRes    - 字体名称，如果设置为空（""、null），则字体使用默认字体
     * @param color      - 文字颜色
     * @param posX       - 文字中心点X坐标，-1 ~ 1，左上角为（-1, 1），右下角为（1， -1）
     * @param posY       - 文字中心点Y坐标，-1 ~ 1，左上角为（-1, 1），右下角为（1， -1）
     * @param textJson   - 氛围编辑器侧提供
     * @param startTime  - 显示起始时间，单位：ms
     * @return - 是否成功
     */
    public native boolean addDynCaption(String text, String fontRes, int color, float posX, float posY, String textJson, int startTime);

    /**
     * 点击拍照按钮或者点击一段视频后，开始视频编辑
     *
     * @return - 是否成功
     */
    public native boolean useNoTimeFilter(String [] AdFilter, float[] mFilterParams);

    /**
     * 拍照模式，用于合成视频,如果该片段无需加滤镜，fSpeed传入1.0即可
     *
     * @param fSpeed               加速系数
     * @param cameraVideoCapFilter 1. boxblur 2. colorlip 3 boxblur2 4 dissolve
     * @return - 是否成功
     */

    public native boolean useTimeFastFilter(float fSpeed, String[] cameraVideoCapFilter, float[] mFilterParams);


    /**
     * 拍照模式，用于合成视频,如果该片段无需加滤镜，fSpeed传入1.0即可
     *
     * @param fSpeed               慢速系数
     * @param cameraVideoCapFilter 1. boxblur 2. colorlip 3 boxblur2 4 dissolve
     * @return - 是否成功
     */
    public native boolean useTimeSlowFilter(float fSpeed, String[] cameraVideoCapFilter, float[] filterParams);


    /**
     * 拍照模式，用于合成视频,如果该片段无需加滤镜，fSpeed传入1.0即可
     *
     * @param fSpeed               加速系数
     * @param cameraVideoCapFilter 1. boxblur 2. colorlip 3 boxblur2 4 dissolve
     * @return - 是否成功
     */
    public native boolean useTimeFlashFilter(float fSpeed, String[] cameraVideoCapFilter, float[] filterParams);


    //倒放滤镜
    public native boolean useTimeReverseFilter(String[] cameraVideoCapFilter);

    //取消震动滤镜
    public native boolean undoShakeFilter();

    //保存震动滤镜
    public native boolean saveShakeFilter();

    //停止震动滤镜片段预览
    public native boolean cancelShakeFilter();

    //震动滤镜预览
    public native boolean previewShakeFilter(float fStartTime, String _filterName);

    //启动震动滤镜视频编辑
    public native boolean startShakeRecording(String _filterName, float fSpeed, float fDuration, float fRecordTime);

    /**
     * Counterpart of startShakeRecording. Its float result and bStopClip flag have the same shape
     * as stopRecording.
     */
    public native float stopShakeRecording(boolean bStopClip);

    /* apply image theme by imported image file */
    public native void applyImageTheme(String themePath /*image theme dir path*/);

    /* apply image theme by imported images from java layer, like bitmap, etc */
    public native void importImagesForTheme(String[] source);


    /**
     * android 获取logo视频时revert 也处理
     *
     * @param direction   - 图片方向
     * @return - 是否成功
     */
    public native boolean setLogoParams(boolean bUseApk, float x, float y, int direction, String path);

    /**
     * ios获取logo
     *
     * @param bUseApk    - true为apk内部的logo，false为apk外部的logo
     * @param x - logo x
     * @param y - logo y
     * @param direction - 方向
     * @param fWidth    - 图片坐标的宽，最终会转换为-1到1
     * @param fHeight   - 图片坐标的高， 最终会转换为-1到1
     * @param path - path
     * @return
     */
    public native boolean setLogoParamsEx(boolean bUseApk, float x, float y, int direction, float fWidth, float fHeight, String path);


    /**
     * Logo关闭
     *
     * @return - 是否成功
     */
    public native boolean closeLogo();

    /**
     * type and value go to native as plain ints, with no range check on the Java side.
     */
    public native boolean addLogoAfterFaceProcess(int type, int value);


    /**
     * 设置动态滤镜
     *
     * @return -是否成功
     */
    public native boolean setVideoEffectParams(int index, int effectType, String imagePath, int timeLimit);

    /**
     * String-valued sibling of setVideoEffectParams. It takes the same index and effectType, but a
     * target and value pair replaces the image path and time limit.
     */
    public native boolean setVideoEffectStringParams(int index, int effectType, String target, String value);

    /**
     * Sets one named float parameter of the camera filter. setCameraFilterStringParams, at the end
     * of the class, is the string-valued form.
     */
    public native boolean changeCameraFilterParamFlt(String name, float value);

    /**
     * hasStopped is declared as a String, not a boolean.
     */
    public native boolean changeCameraFilter(String effect, String hasStopped);

    /**
     * 获取当前的渲染进度
     *
     * @return - 0 ~ 1.0f，0表示未渲染，完成即为1.0f
     */
    public native float getCurrentPlayProgress();

    /**
     * @param byteBuffer  数组帧数据
     * @param width-     输出视频宽
     * @param height-    输出视频高
     * @return -成功，失败
     */
    public native boolean getCurrentFrameData(byte[] byteBuffer, int width, int height);

    /**
     * get current partical fbo frame data
     */
    public native boolean getCurrentParticalFrameData(byte[] byteBuffer, int width, int height, float time);

    /**
     * 开始语音实时编码,创建scene之后,需要在gl线程之中执行
     *
     * @return -是否成功
     */
    public native boolean startRecordVoice(String pcmPath, float maxDuration);

    /**
     * 停止语音实时编码，停在编码到mp3的线程会等待最后一个buffer编码完毕在停止
     *
     * @return
     */

    public native void stopRecordVoice();

    /**
     * 开始录制，底层会回调回来录制完后的视频路径
     *
     * @param savePath - 保存视频路径
     * @return - 是否成功
     */
    public native boolean startRecording(String savePath, float SecMaxRecord, float SecMinRecord);

    /**
     * 录制完成后调用，隔断录制
     *
     * @return - 录制时间， 单位s
     */
    public native float stopRecording(boolean bStopClip);


    /**
     * 播放线程初始化
     */
    public native void init();

    /**
     * 把摄像机预览，或者播放器播放的图像传给底层渲染
     *
     * @param surface - 视频源输出Surface
     */
    public native void renderInit(Surface surface, int width, int height);


    /**
     * 通知surface大小
     *
     * @param width  - surface 宽
     * @param height - surface 高
     */
    public native void notifySurfaceSize(int width, int height);


    /**
     * 销毁渲染，移除回调函数
     */
    public native void renderDestroy();

    /**
     * 对图片数据进行压缩
     */

    public native int getPartialThumbnail(byte[] data_out, int data_out_len[], long pos, float r, int flag);


    /**
     * 通知engineNative层，Android onPause被调用
     */
    public native void pause();

    /**
     * 结束播放线程
     */
    public native void destroy();

    /**
     * 根据index的升序删除片段，删除的序号基于dedSceneCreatVideo添加时的顺序
     */
    public native boolean deleteClip(int index);

    /**
     * The single thumbnail getter methods, down to getThumbnailVideoHeight, take no handle. The
     * MulInstance group below instead names its getter by the long that
     * initMulInstanceThumbnailGetter returns.
     */
    public native boolean initThumbnailGetter(String videoPath, int w, int h);

    public native boolean releaseThumbnailGetter();

    /**
     * The caller allocates rbuffer, and the frame is chosen by a long index.
     */
    public native boolean getThumbnail(byte[] rbuffer, long currentFrameIndex);


    /**
     * Takes the same buffer and long frame index as getThumbnail.
     */
    public native boolean getThumbnailEx(byte[] rbuffer, long currentFrameIndex);


    /**
     * Duration is returned as a long, while width and height come back as ints.
     */
    public native long getThumbnailVideoDuration();

    public native int getThumbnailVideoWidth();

    public native int getThumbnailVideoHeight();

    /**
     * Returns a long handle. Each other MulInstance method takes it as thumbnailGetter, and
     * releaseMulInstanceThumbnailGetter ends its use.
     */
    public native long initMulInstanceThumbnailGetter(String videoPath, int w, int h);


    /**
     * Here rBuffer comes before the handle, and the frame index comes last.
     */
    public native boolean getMulInstanceThumbnail(byte[] rBuffer, long thumbnailGetter, long currentFrameIndex);

    public native boolean getMulInstanceThumbnailEx(byte[] rBuffer, long thumbnailGetter, long currentFrameIndex);

    public native long getMulInstanceThumbnailVideoDuration(long thumbnailGetter);

    public native int getMulInstanceThumbnailVideoWidth(long thumbnailGetter);

    public native int getMulInstanceThumbnailVideoHeight(long thumbnailGetter);

    /**
     * Closes the getter named by the handle from initMulInstanceThumbnailGetter.
     */
    public native boolean releaseMulInstanceThumbnailGetter(long thumbnailGetter);



    /**
     * 切分视频片段，根据时间
     *
     * @return
     */
    public native boolean splitClip(int index, float timeToSplit);

    /**
     * Trim points are set per clip, chosen by index, as float values. slipTrimClip shifts the clip
     * by an offset instead of setting a single point.
     */
    public native boolean setTrimIn(int index, float trimIn);

    public native boolean setTrimOut(int index, float trimOut);

    public native boolean slipTrimClip(int index, float offset);

    /**
     * 移动片段
     *
     * @param index
     * @param order
     * @return
     */
    public native boolean moveClip(int index, int order);

    /**
     * 获取背景音乐音量
     *
     * @return 值为0 - 1，代表音量百分比
     */
    public native float getBackGroundMusicVolume();

    /**
     * 设置背景音乐音量
     *
     * @param volumePercent 值为0 - 1，代表音量百分比
     */
    public native boolean setBackGroundMusicVolume(float volumePercent);

    /**
     * 选择片段并拷贝到尾部
     *
     * @param index
     * @return 是否成功
     */
    public native boolean duplicateClip(int index);

    /**
     * 改变片段播放速度
     *
     * @param index
     * @return 是否成功
     */
    public native boolean speedClip(int index, float fPlaySpeed);

    /**
     * 设置引擎选项
     *
     * @param hardwareEncoding 是否开启硬件编码
     * @return 是否成功
     */
    public native boolean initEngine(boolean hardwareEncoding);

    /**
     * Hard decoding is chosen per media path. The hardware-encoding and multithreaded-decoding
     * switches below take a single flag each and no path.
     */
    public native void setUseHardDecoding(String path, boolean useHardDecoding);

    public native void setUseHardwareEncoding(boolean useHardwareEncoding);

    public native void setUseMultiThreadDecoding(boolean useMultiThreadDecoding);

    /**
     * 设置裁剪画面，使得视频对应画面居中
     *
     * @param pieceIndex - 第几段视频
     * @param fitmod     - 0 按照设置比例由设备录制或存储视频 不进行比例校正和调整
     *               1 按照长宽比例  -- 竖直居中
     *               2 按照长宽比例  -- 水平居中
     *               3 按照设置比例  -- 竖直居中
     * @return 是否成功
     */
    public native boolean setClipFitMode(int pieceIndex, int fitmod);

    /**
     * 设置图片滚动效果,圆环的水平方向
     *
     * @param index         -- 第几段视频
     * @param startingpoint -- -1.0到1.0,滚动起点，移动范围的偏移
     * @param rangePercent  -- 0到1,滚动范围
     * @param animationTime -- 完整动画时间
     * @return -- 是否成功
     */
    public native boolean setImageMotionParams(int index,
                                               float startingpoint,
                                               float rangePercent,
                                               float direction,
                                               int animationTime);

    /*************************************************************/
    //底层时间线添加接口


    /***
     * 添加视频片段
     * @param path -视频路径
     * @param type 0 片尾插入
     *             1 片头插入
     *             2 插入到光标对应的timestamp
     *
     * @return  是否成功
     */
    public native boolean importClip(String path, int type);

    /**
     * 添加背景音乐片段
     * @param path - 音频路径
     * @param fVolume - 音量大小
     * @return -
     */
    public native int addBGMusic(String path, float fVolume);

    /**
     * Returns an int, as addBGMusic does, and index selects the background music clip.
     */
    public native int deleteBGMusic(int index);

    /**
     * 设置背景音乐音量
     *
     * @param index
     * @param fVolume
     */
    public native int setBGMusicVolume(int index, float fVolume);

    /**
     * Reads back the float volume for a background music index, the value setBGMusicVolume writes.
     */
    public native float getBGMusicVolume(int index);


    /**
     * 改变背景音乐的裁剪入点
     *
     * @param index  Index of the clip
     * @param trimIn 裁剪入点(s)
     * @return 返回均衡数
     */
    public native int changeBGMusicTrimIn(int index, float trimIn);

    /**
     * 改变背景音乐的裁剪出点
     *
     * @param index   Index of the clip
     * @param trimOut 裁剪出点(s)
     * @return 返回均衡数
     */
    public native int changeBGMusicTrimOut(int index, float trimOut);

    /**
     * 改变背景音乐序列入点
     *
     * @param index      Index of the clip
     * @param sequenceIn 时间线入点(s)
     * @return 返回均衡数
     */
    public native int changeBGMusicSequenceIn(int index, float sequenceIn);

    /**
     * 改变背景音乐滤镜
     *
     * @param index  Index of the clip
     * @param filter Audio filter name
     * @return 返回均衡数
     */
    public native int changeBGMusicFilter(int index, String filter);

    /**
     * 改变背景音乐播放速度
     *
     * @param ClipNo     Index of the clip
     * @param speedScale 速度比例
     * @return 返回均衡数
     */
    public native int changeBGMusicSpeed(int ClipNo, float speedScale);


    /**
     * 背景音乐片段设置淡出
     * @param nNo - 编号
     * @param fadein -- 是否淡入
     * @param seconds -- 时长
     * @param normalVolume -- 正常音量值
     * @return
     */
    public native int setBGMusicFadeInOut(int nNo, boolean fadein, float seconds, float normalVolume);
 
    /**
     * 设置背景音乐片段的音量
     * @param nNo - 编号
     * @param volume -- 设置背景音乐片段音量
     * @return
     */
    public native boolean setBackGroundMusicClipVolume(int nNo, float volume);

    /**
     * 获取背景音乐片段的音量
     * @param nNo - 编号
     * @return
     */
    public native float getBackGroundMusicClipVolume(int nNo);


    /**
     * settingVideoEffectsMask is passed through unchanged. playSpeed is an int here, whereas
     * speedClip takes a float speed.
     */
    public native void previewTransition(int index, float duration, int playSpeed, int settingVideoEffectsMask);

    /**
     * Both getSupported methods return void and report their names only through the List the
     * caller passes in.
     */
    public native void getSupportedTransitions(List<String> vArray);

    public native void getSupportedFilters(List<String> vArray);

    /**
     * FilterParams is a single string, so numeric parameters travel as text.
     */
    public native boolean changeFilter(int index, String FilterName, String FilterParams);

    /**
     * The MV, camera and multi-filter variants each take a filter type and a composite JSON
     * string. The camera and multi forms also take an extra map source string, and changeMulFilter
     * also takes a Number.
     */
    public native boolean changeMVFilter(String FilterType, String compositeJson);
    public native boolean changeCameraMulFilter(String FilterType, String compositeJson, String extraMapSorce);
    public native boolean changeMulFilter(int Number, String FilterType, String compositeJson, String extraMapSorce);
    public native boolean changeCameraParticle(String mRecordingParticleName);
    public native boolean changeCameraFrontPngSequence(String mRecordingFrontPngSequenceDir, boolean loop);
    public native boolean changeCameraFrontPngSequenceWithParams(String mRecordingFrontPngSequenceDir, String id, int vertex, boolean rotate, boolean crop);

    /**
     * matrix is a float array supplied by the caller.
     */
    public native void changeParticleOrientationMatrix(float[] matrix);

    /**
     * 设置某一段视频转滤镜
     *
     * @param index  --- 第几段视频
     * @param effect --- 每个按钮对应的效果的json数据
     */
    public native boolean changeTransition(int index, String effect);

    public native boolean deleteBackGroundMusic();

    /**
     * 获取指定背景音乐的sequence in的采样点(sample)位置
     * @param index - 背景音乐的编号(序列)
     * @return 此背景音乐的序列入点(sequence in)的位置(点数)
     */
    public native long getPreciseClipSequenceIn(int index);

    /**
     * 获取指定背景音乐的sequence out的采样点(sample)位置
     * @param index - 背景音乐的编号(序列)
     * @return 此背景音乐的序列出点(sequence out)的位置(点数)
     */
    public native long getPreciseClipSequenceOut(int index);
    /**
     * The single form takes an offset and a clip length. The multi form adds an end position, and
     * its clips are removed one at a time with deleteMultiMusicClip.
     */
    public native boolean addSingleBackGroundMusic(String path, float fOffset, float fClpLen);
    public native boolean addMultiBackGroundMusic(String path, float fOffset, float fClpLen, float fClpEndPos);
    public native boolean deleteMultiMusicClip(int index);

    /**
     * A clip-level fade like setBGMusicFadeInOut, but it returns a boolean instead of an int.
     */
    public native boolean setBackGroundMusicClipFadeInOut(int index, boolean fadein, float fadetime, float fVolume);

    /**
     * Returns an int. deleteTrackFilter, however, removes a track filter by name rather than by
     * that int.
     */
    public native int addTrackFilter(float start_time, float duration, String json);

    public native void deleteTrackFilter(String name);

    /**
     * getClipNumbers gives the clip count, and the getters below each take a clip index.
     */
    public native int getClipNumbers();

    public native float getClipRealDuration(int index);

    /**
     * offsetXY is one int, so each call reads a single value. setClipPosOffset sets the x and y
     * offsets together in one call.
     */
    public native float getClipPosOffset(int index, int offsetXY);

    public native float getClipPosMaxOffset(int index, int offsetXY);

    /**
     * Sequence in and out and trim in and out are all read back as floats for one clip.
     */
    public native float getClipSequenceIn(int index);

    public native float getClipSequenceOut(int index);

    public native float getClipTrimIn(int index);

    public native float getClipTrimOut(int index);

    /**
     * Transition-in, transition-out, filter names and the file path come back as Java strings.
     */
    public native String getClipTransInName(int index);

    public native String getClipTransOutName(int index);

    public native String getClipFilterName(int index);

    public native String getClipFilePath(int index);

    public native boolean setClipBgImgPath(int index, String bkImgName);

    /**
     * Per-clip volume is a float, read back with getClipVolume.
     */
    public native boolean setClipVolume(int index, float fVolume);

    public native float getClipVolume(int index);
	
    public native boolean EncodetoMp3Files(String filename);

    public native boolean setClipPosOffset(int index, float xOffset, float yOffset);

    public native boolean rebuildTimeline();

    /**
     * The rotation angle is an int.
     */
    public native boolean rotateClip(int index, int iRotateAngel);


    /**
     * Returns an int, unlike the boolean results of most edit calls here.
     */
    public native int addCaption(float SecCuration, String Caption);

    /**
     * Flash and autofocus support are queried per camera id.
     */
    public native boolean isFlashSupported(int CameraId);

    public native boolean isAutoFocusSupported(int CameraId);

    public native boolean isSupportMediaFile(String Path);

    /**
     * Unlike isSupportMediaFile, this check also takes an int type.
     */
    public native boolean filePathIsValid(String Path, int type);


    /**
     * 设置输出画面比例
     *
     * @param fout_ratio_w_h --宽高比
     * @return - true or failed
     */
    public native boolean setVideoOutRadio(float fout_ratio_w_h);



    /**
     * Takes a caption number and a flag for FreeType rendering.
     */
    public native void setCreateByFreeType(int captionNO, boolean byFreeType);

    public native boolean setShakeBGMTrimIn(float fTrimInSecond);

    public native void addOneJpgFrame(String imgsrc, int secdu);

    public native void applyTheme(String path);

    /**
     * Every PNG sequence call addresses a sequence by its int nNo. Position uses a center point,
     * and timing uses a float in and out pair.
     */
    public native void setEnablePngSequence(int nNo, boolean enableJpgSeq);

    public native void changePngSequencePosition(int nNo, float fCenterX, float fCenterY);

    public native void changePngSequenceWidth(int nNo, float fCaptionWidth);

    public native void changePngSequenceSequenceInOut(int nNo, float fSequenceIn, float fSequenceOut);

    public native void changePngSequenceFlip(int nNo, boolean bFlipv);

    public native void changePngSequenceRotation(int nNo, float fRotation);

    public native void deletePngSequence(int nNo);


    /**
     * The caption calls below take the caption number nNo first. Several on and off settings are
     * ints rather than booleans, such as dynamic caption, bold, italic, multi-line and background;
     * doNotRenderText takes a boolean.
     */
    public native void enableDynamicCaption(int nNo, int enableDynmicCaption);

    public native void applyCaptionStytle(int nNo, String stylePath);

    public native void changeCaptionText(int nNo, String captionString);

    public native void changeCaptionSequenceInOut(int nNo, float fSequenceIn, float fSequenceOut);

    public native void doNotRenderText(int nNo, boolean doNotRender);

    public native void changeCaptionSizeScale(int nNo, float fSizeScale);

    public native void changeCaptionFontPath(int nNo, String fontPath);

    public native void changeCaptionPosition(int nNo, float fCenterX, float fCenterY);

    public native void changeCaptionBold(int nNo, int bBold);

    public native void enableItalicCaption(int nNo, int enabled);

    public native void changeCaptionSize(int nNo, int size);

    public native void changeCaptionTextAlignment(int nNo, int textAlignment);

    /**
     * Colors here are strings, unlike the int color of addDynCaption; changeCaptionBKColor below
     * follows the same rule.
     */
    public native void changeCaptionColor(int nNo, String rgb);

    public native void changeCaptionEnableMultiLine(int nNo, int bEnableMultiLine);

    public native void changeCaptionLineSpace(int nNo, float fLineSpace);
    public native void changeCaptionRotation(int nNo, float fRotation);

    /**
     * Line length and background size each come in two forms, an int override and a float scale.
     */
    public native void changeCaptionLineLength(int nNo, int overRiddenLineLength);
    public native void changeCaptionLineLengthScale(int nNo, float lineLengthScale);

    public native void changeCaptionEnableBackground(int nNo, int isEnable);
    public native void changeCaptionBKWidth(int nNo, int overRiddenCaptionWidth);
    public native void changeCaptionBKHeight(int nNo, int overRiddenCaptionHeight);
    public native void changeCaptionBKWidthScale(int nNo, float captionWidthScale);
    public native void changeCaptionBKHeightScale(int nNo, float captionHeightscale);
    public native void changeCaptionBKColor(int nNo, String backgroundColor);
    public native void changeCaptionBKPngImgPath(int nNo, String pngImgPath);
    public native void changeCaptionBKPngCenterPos(int nNo, float fCenterX, float fCenterY);

    /**
     * Skin effect is switched on and off with no arguments.
     */
    public native boolean setSkinEffect();
    public native boolean closeSkinEffect();

    public native void setFontLibPath(String fontLibPath);

    /************************************************************/

    /**
     *
     * @param cmdString cmd ffmpeg command as '-i in.mp4 -vn out.mp3'
     */
    public native boolean ffmpegCmdStart(String cmdString);
    /**
     * Finish and stop follow ffmpegCmdStart; neither takes arguments, and both return a boolean.
     */
    public native boolean ffmpegCmdFinish();
    public native boolean ffmpegCmdStop();


    /*********************************************************/

    /**
     *
     * @param videoIndex
     * @param filterName
     * @return
     */
    public native boolean changeAudioFilter(int videoIndex, String filterName);
    
    /**
     * The SDK version comes back as a float.
     */
    public native float getCurrentSDKVersion();
    public native float getSequenceDuration();

    /**
     * Whole-sequence video volume, as distinct from the per-clip setClipVolume.
     */
    public native float getVideoVolume();
    public native boolean setVideoVolume(float volume);

    /**
     * The shake filter name is a single string here, while the useTime filters take an array.
     */
    public native boolean applyShakeFilter(float fRatio, float fTrimIn, String cameraVideoCapFilter);
    /**
     * Shake parameters are read back as one string and set one name and value pair at a time.
     */
    public native String getShakeFilterParams();
    public native boolean setShakeFilterParams(String name, String value);

    public native boolean muxAudioVideo(String path);

    /**
     * seek and play take float times plus an output width and height.
     */
    public native void seek(float time, int width, int height, int filterType);
    public native void play(float start, float end, int width, int height);
    /**
     * compile and reverseCompile add an output path to the time range and size.
     */
    public native void compile(float start, float end, String path, int width, int height);
    public native void reverseCompile(float start, float end, String path, int width, int height);

    /**
     * Long-time counterparts of seek, play and reverseCompile; there is no precise compile.
     */
    public native void preciseSeek(long time, int width, int height, int filterType);
    public native void precisePlay(long start, long end, int width, int height);
    public native void preciseReverseCompile(long start, long end, String path, int width, int height);

    /**
     * postPerformanceParams also calls this to fill support_GLSL30.
     */
    public native boolean isSupportGLSL30();
    public native boolean setTrackFitMode(int fitmod);
    /**
     * restoreProject takes JSON text, while saveProject takes a path.
     */
    public native boolean restoreProject(String pJsonObj);
    public native boolean saveProject(String strPath);

    public native boolean setVideoExtraRotation(int id, int rotation);

    // when isLiner is 0 the gradient key passed to native is "null"
    public void setLinerGradient(int id, int isLiner, float posX, float posY, float posX_, float posY_, int startColor,int endColor, Shader.TileMode tileMode) {
        // isLiner is compared with zero, so any nonzero value, such as 1 or -1, registers a
        // gradient from the two points, the colors and the tile mode, then passes on the returned
        // key. When isLiner is 0, the gradient arguments are ignored, and the four-letter string
        // is sent rather than a null reference.
        setGradientKey(id, isLiner != 0 ? YXMapSourceMgr.addGradientSource(posX, posY, posX_, posY_, startColor, endColor, tileMode) : "null");
    }

    public void setShadowLayer(int id, int shadowColor, float radius, float dx, float dy, int tileMode, float aMin, float aMax) {
        // addShadowLayerSource runs on every call, with no check for an earlier source. The key it
        // returns is handed to native for this id.
        setShadowLayerKey(id, YXMapSourceMgr.addShadowLayerSource(shadowColor, radius, dx, dy, tileMode, aMin, aMax));
    }

    /**
     * Receives the keys produced by the two wrappers above, and can also be called directly with
     * any key.
     */
    public native void setGradientKey(int id, String key);

    public native void setShadowLayerKey(int id, String key);
	
    /**
     * for set image motion
     * 调用方法请参照xml的实现
     *
     * @param id clip的ID
     * @param mode 想动画的模式
     * @return 如果不成功，将会返回false，否则返回true
     */
    public native boolean setImageMotionMode(int id,int mode);

    /**
     * 设置自动对焦
     *
     * @return - 是否成功
     */
    public native boolean openAutoFocus(int nAutoFocus, float nDegAngle, float nDegXAngle, float fAperture);

    /**
     * 开启/关闭闪光灯
     *
     * @param isFlashOn - true：开启；false：关闭
     */
    public native void toggleFlash(int bFlash1faceProcess, boolean isFlashOn);

    /**
     * 初始化编码器
     * @param fFrameDelay - 每帧延迟时间，单位秒，一般设置为0.5
     */
    public native void initWebpEncoder(float fFrameDelay);

    /**
     * 编码并释放编码器
     * @param savePath - 编码后图片保存路径
     */
    public native void encodeAndReleaseWebPEncoder(String savePath);

    /**
     * Face action codes and completion types are passed from Java into native.
     */
    public native void notifyFaceAction(int actionCode, int value);

    public native void onFaceProcessComplete(int type);

    public native void deleteCaption(int id);

    /**
     * Takes a width, a height and an id, and returns a boolean.
     */
    public native boolean startCapturePreview(int width,int height, int id);
    public native String getBlackList();
    /**
     * Also supplies pkg_name in postPerformanceParams.
     */
    public  native  String getPackageName();

    public native void setUserName(String userName);

    /**
     * Both forms take a root directory and a float interval, and return an int.
     */
    public native int applyPngSequence(String pngRootDir, float interval);
    public native int applyPngSequenceEx(String pngRootDir, float interval);

    /**
     * String-valued counterpart of changeCameraFilterParamFlt.
     */
    public native boolean setCameraFilterStringParams(String name, String value);
}
