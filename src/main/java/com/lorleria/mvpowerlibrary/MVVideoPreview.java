/*
 * Joins a camera preview with a video-engine storyboard to show live beauty and face-sticker
 * effects, record the clip and play a backing audio track alongside it. Init sizes the buffers and
 * builds the recorder, storyboard and audio player, then the camera surface callbacks open the
 * camera and create the playback module. Each preview frame is face-tracked; the pixels go into
 * mByteData and the packed face features into mFaceData. The storyboard's frame callback copies
 * both out for the engine. Recording start and stop drive the audio pause list and the face-span
 * list that is handed back when recording ends.
 */
package com.lorleria.mvpowerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensetime.stmobileapi.AuthCallback;
import com.sensetime.stmobileapi.STMobile106;
import com.sensetime.stmobileapi.STMobileFaceAction;
import com.sensetime.stmobileapi.STMobileMultiTrack106;
import com.lorleria.mvpowerlibrary.Interface.OnPreviewListener;
import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;
import com.lorleria.mvpowerlibrary.Interface.VideoRecordOnStopListener;
import com.lorleria.mvpowerlibrary.camera.CameraEngine;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.common.FaceDetectionItemInfo;
import com.lorleria.mvpowerlibrary.common.FileUtils;
import com.lorleria.mvpowerlibrary.media.AMVEEnigne;
import com.lorleria.mvpowerlibrary.media.AudioPlayer;
import com.lorleria.mvpowerlibrary.media.MVStoryboard;
import com.lorleria.mvpowerlibrary.media.PlaybackModule;
import com.lorleria.mvpowerlibrary.media.PowerMvRecord;
import com.lorleria.mvpowerlibrary.multitrack106.Accelerometer;
import com.lorleria.mvpowerlibrary.opengl.Point;
import com.lorleria.mvpowerlibrary.opengl.faceUModelRes;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MMediaGetFrameRet;
import evmetia.veenginev4.basicstruct.MakeupParam;
import evmetia.veenginev4.mediasrc.IGetMediaFrameCallback;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.scene.FaceUModelParam;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.veutils.MUtils;

public class MVVideoPreview implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Combined below with the face-action and debounce flags, so the tracker config becomes 1 |
     * 0x20 | 0x10 = 0x31. The qualified forward reference works because the target is a
     * compile-time constant.
     */
    private static final int ST_MOBILE_TRACKING_DEFAULT_CONFIG = MVVideoPreview.ST_MOBILE_TRACKING_RESIZE_IMG_320W;

    private static final int ST_MOBILE_TRACKING_RESIZE_IMG_320W = 1;

    //enable function of debounce
    private static final int ST_MOBILE_TRACKING_ENABLE_DEBOUNCE = 0x10;

    //enable function of face action detection
    private static final int ST_MOBILE_TRACKING_ENABLE_FACE_ACTION = 0x20;

    /**
     * Created only when Init finds a camera size; otherwise it stays null, and the audio methods
     * below check for that.
     */
    private AudioPlayer audioPlayer;//音频播放器
    private String strAudiopath;//音频的路径
    private AudioPlayer.OnVideoPlayListener playListener;
    private SurfaceView mSurfaceView = null;
    private SurfaceView mCameraSurfaceView = null;
    private PlaybackModule mPlayer = null;
    private AMVEEnigne amveEnigne;
    private MDisplayContext mDisplayContext = null;
    private OnPreviewListener onpreviewlister;//播放器状态监听
    /**
     * The 480x270 defaults are replaced in Init by the display width and a height forced to 9:16.
     */
    private int mSurfaceWidth = 480;
    private int mSurfaceHeight = 270;
    String strFilepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iseeures/video.mp4";
    private Context context;
    private int mCameraWidth = 800;
    private int mCameraHeight = 600;
    private CameraEngine m_cameraEngine;
    private boolean hasCameraPermission = true;
    /**
     * The audio position in milliseconds at the latest pause; each value is also appended to
     * pauseList.
     */
    private int lPausepostion = 0;// 暂停位置
    private PlaybackEventHandler mPlayerEventHandler;
    private MMediaGetFrameRet mMediaGetFrame = new MMediaGetFrameRet();
    private int mFacesCount = 0;
    /**
     * The latest preview frame, sized width*height*3/2 for a 4:2:0 frame; onPreviewFrame fills it
     * and the storyboard callback copies it out.
     */
    private byte[] mByteData;
    /**
     * Packed face features: a four-int header, then 221 ints per tracked face, as written by
     * onPreviewFrame.
     */
    private int[] mFaceData;
    private int mMaxFaces = 32;
    private STMobileMultiTrack106 tracker = null;
    private long lOnReadyTime = 0;
    private boolean readyFirstTime = true;
    /**
     * Stays true until the first tracked preview frame is copied; while true the frame callback
     * reports mRet = 1.
     */
    private boolean onCameracFrame = true; // 尚未收到相机数据时为true
    private PowerMvRecord mvRecord;
    private MVStoryboard mvStoryboard;
    private String strRecordPath;
    /**
     * Reset through setRecordFristFragment and cleared by the first recorded frame that contains a
     * face.
     */
    private boolean recordFristFragment = true;
    /**
     * A stack of audio pause positions, one per recorded segment; removePosition pops it and
     * recordStartVideo resumes from its top.
     */
    private List<Integer> pauseList;
    private int iRotationMode;
    private boolean bflagchangecamera = false;
    /**
     * Face-presence spans gathered while recording, each a start offset and a length in ms from
     * recordStartTime.
     */
    private List<FaceDetectionItemInfo> facelist;//人脸信息
    boolean bflagface = false;
    long lstarttime = 0;
    long lendtime = 0;
    private int iAudioDuration = 0;//音频时长
    private String mVideoFristFramePath;//视频第一帧的图片地址
    private boolean mCameraChanged = false;

    /**
     * Fetched lazily by the playback handler on the first playing event; until then setFaceUModels
     * converts the models but cannot load them.
     */
    private MScene mScene;

    private static final int RECORDVIDEO_ERROR = -1;//录制出错
    private static final int RECORDVIDEO_RECORDING = 0;//录制中
    private static final int RECORDVIDEO_UNRECORD = 1;//未录制
    /**
     * 正在录制还是没录制
     */
    private int iRecordStatus;

    private static Accelerometer acc;
    private MakeupParam param;
    private String strFacepath = "";

    /**
     * 初始化
     *
     * @param context  上下文
     * @param listener listener
     */
    public void Init(SurfaceView surfaceView, SurfaceView sur, Context context, OnPreviewListener listener, String strAudiopath, String strRecordPath, AudioPlayer.OnVideoPlayListener playListener, String strFristFramePath) {
        // When the camera size is null, only the fields above the check are set; the recorder,
        // storyboard, player handler and audio player stay null. Callers must then avoid methods
        // that use them without a check.
        strFacepath = "";
        iRecordStatus = RECORDVIDEO_UNRECORD;
        pauseList = new ArrayList<>();
        bflagchangecamera = false;
        facelist = new ArrayList<>();
        this.strAudiopath = strAudiopath;
        this.context = context;
        onpreviewlister = listener;
        this.playListener = playListener;
        mVideoFristFramePath = strFristFramePath;
        this.strRecordPath = strRecordPath;
        mSurfaceView = surfaceView;
        mCameraSurfaceView = sur;
        amveEnigne = AMVEEnigne.GetInstance();
        amveEnigne.Init();

        m_cameraEngine = new CameraEngine(context);
        Camera.Size mSize = m_cameraEngine.getCameraSize();

        if (mSize == null) {
            hasCameraPermission = false;
            onpreviewlister.onPlayError("camera no permission");
        } else {
            // The camera surface callbacks are registered only after a size is known, so
            // surfaceCreated can open that camera.
            mCameraSurfaceView.getHolder().addCallback(this);
            mCameraWidth = mSize.width;
            mCameraHeight = mSize.height;
            Log.e("1234567890mCameraWidth", String.valueOf(mCameraWidth));
            Log.e("1234567890mCameraHeight", String.valueOf(mCameraHeight));
            // A 800x600 preview gives 800*600*3/2 = 720000 bytes.
            mByteData = new byte[mCameraWidth * mCameraHeight * 3 / 2];
            mFaceData = new int[mMaxFaces * 220 + 2];
            mvRecord = new PowerMvRecord(context, strRecordPath);//初始化视频录制
            mvRecord.setViderSize(mSize.width, mSize.height);
            mSurfaceWidth = DimenUtils.getDisplayWidth(context);
            mSurfaceHeight = DimenUtils.getDisplayHeight(context);

            // Integer division forces a 9:16 height, e.g. width 1080 gives 1080/9*16 = 1920, width
            // 720 gives 1280, replacing the reported screen height.
            if ((mSurfaceWidth / 9 * 16) != mSurfaceHeight) {
                mSurfaceHeight = (mSurfaceWidth / 9) * 16;
            }

            Log.e("1234567890Width", String.valueOf(mSurfaceWidth));
            Log.e("1234567890Height", String.valueOf(mSurfaceHeight));
            int rotation = DimenUtils.getDisplayOrientation(context);
            setRotationAnagle(m_cameraEngine.getOrientation(rotation));
            mvStoryboard = new MVStoryboard();
            // The storyboard pulls camera frames through migetMediaFramecallback, so the camera
            // size must already be set here.
            mvStoryboard.createStoryboard(amveEnigne, migetMediaFramecallback, null,
                    mCameraWidth, mCameraHeight, context, "");
            layoutSurfaceView();
            // Bound to the calling thread's looper, so Init must run on a thread that has one,
            // normally the UI thread.
            mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
            audioPlayer = new AudioPlayer(context);
            audioPlayer.Init(playListener);
        }
    }

    /**
     * 合成视频
     */
    public void mergeVideoFiles(String outFile, int fileCount, String[] sourceFiles) {
        MUtils.MergeVideoFiles(outFile, fileCount, sourceFiles);
    }

    /**
     * <p>
     * 前后摄像头判断
     */
    public Boolean isFrontCamera() {
        // Creates an engine when one is missing, for instance after activityOnPause has nulled it,
        // so this query always has a camera to ask.
        if (m_cameraEngine == null) {
            m_cameraEngine = new CameraEngine(context);
        }
        return m_cameraEngine.isFrontCamera();
    }

    /**
     * 相机屏幕的单击放对焦
     */
    public void setAutoFcous(Point point) {
        if (m_cameraEngine != null) {
            m_cameraEngine.autoFocus(point);
        }
    }

    /**
     * Stores the sticker path first; a non-empty path makes the beauty and eye/face toggles below
     * do nothing. Each resource model is copied field by field into an engine model. A failure
     * anywhere, including a null path or array, is only printed.
     */
    public void setFaceUModels(String path, faceUModelRes[] model) {
        try {
            strFacepath = path;
            if (!path.isEmpty()) {
                enableFaceSticker(path);
            }
            //获取模型参数
            FaceUModelParam[] faceUModels = new FaceUModelParam[model.length];
            for (int i = 0; i < model.length; i++) {
                faceUModelRes faceuModel = model[i];
                FaceUModelParam faceUModelParam = new FaceUModelParam();

                faceUModelParam.setBaseName(faceuModel.getBaseName());
                faceUModelParam.setFrames(faceuModel.getFrames());
                faceUModelParam.setFrameDuration(faceuModel.getFrameDuration());
                faceUModelParam.setAlignmentList(faceuModel.getAlignmentList());
                faceUModelParam.setActionType(faceuModel.getActionType());
                faceUModelParam.setLayoutGravity(faceuModel.getLayoutGravity());
                faceUModelParam.setLoopingMode(faceuModel.getLoopingMode());
                faceUModelParam.setHiddenWhenFinished(faceuModel.isHiddenWhenFinished());
                faceUModelParam.setKeyPoint(faceuModel.getPtKeyPoint().x, faceuModel.getPtKeyPoint().y);
                faceUModelParam.setOffset(faceuModel.getPtOffset().x, faceuModel.getPtOffset().y);
                faceUModelParam.setScale(faceuModel.getScale());

                faceUModels[i] = faceUModelParam;
            }
            //加载模型
            if (mScene != null) {
                mScene.setFaceUModels(path, faceUModels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting a new first fragment also drops every saved audio pause position, so the next
     * recording begins the audio from zero.
     */
    public void setRecordFristFragment(Boolean bflag) {
        recordFristFragment = bflag;
        pauseList.clear();
    }

    /**
     * 设置视频的录制路径
     */
    public void setRecordVideoPath(String strVideopath) {
        strRecordPath = strVideopath;
        mvRecord.setVideoPath(strVideopath);
    }

    public Boolean audioIsPlaying() {
        if (audioPlayer != null) {
            return audioPlayer.isPlaying();
        } else {
            // Returns null rather than false when there is no player, so unboxing the result into
            // a boolean would throw.
            return null;
        }
    }

    /**
     * 开始播放音频
     */
    public void audioStartPlayer() {
        if (audioPlayer != null) {
            if (!strAudiopath.isEmpty()) {
                audioPlayer.startPlayer(strAudiopath);
                // The duration is cached here; audioDurationTime returns this cached value, which
                // stays 0 until audio has started once.
                iAudioDuration = audioPlayer.getDuration();
                Log.e("audioStartPlayer", strAudiopath);
            }
        }
    }

    /**
     * 获取音频当前播放时间
     *
     * @return long
     */
    public long audioCurrentPosition() {
        if (audioPlayer != null) {
            return audioPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 音频时长
     *
     * @return int
     */
    public int audioDurationTime() {
        if (audioPlayer != null) {
            return iAudioDuration;
        } else {
            return 0;
        }
    }

    /**
     * 音频暂停播放
     */
    public void audioPausePlayer() {
        // Each pause pushes the current audio position so a later recording segment can resume
        // from it.
        if (audioPlayer != null) {
            lPausepostion = audioPlayer.getCurrentPosition();
            pauseList.add(lPausepostion);
            audioPlayer.pausePlayer();
        }
    }

    /**
     * 回删位置
     */
    public void removePosition() {
        // Pops the newest pause and seeks to the one before it, or to 0 when none remain. For
        // example [3000, 7000] becomes [3000] and the audio seeks to 3000. An empty list makes
        // remove(-1) throw.
        int count = pauseList.size();
        pauseList.remove(count - 1);
        if (audioPlayer != null) {
            if (pauseList.size() == 0) {
                audioPlayer.seekTo(0);
            } else {
                audioPlayer.seekTo(pauseList.get(count - 2));
            }

        }
    }

    /**
     * 获取最后一个
     */
    public int getLastPosition() {
        // Returns 0 when no pauses are recorded, which recordStartVideo treats as no seek.
        int count = pauseList.size();
        if (count == 0) {
            return 0;
        }
        return pauseList.get(count - 1);
    }

    /**
     * 音频停止播放
     */
    public void audioStopPlayer() {
        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
        }
    }

    /**
     * Reads makeup.ini from the sticker folder. If that file enables eye enlarging, the
     * storyboard's own eye and face flags are switched off before the merge. Both flags are then
     * forced on in the new param, merged with the current one and applied.
     */
    private void enableFaceSticker(String packageInfo) {
        try {
            param = new MakeupParam(FileUtils.readFile(packageInfo + "/makeup.ini"));
            if (param.IsEnlargeEyeEnabled()) {
                mvStoryboard.getParam().enableEnlargeEye(false);
                mvStoryboard.getParam().enableSlenderFace(false);
            }
            param.enableEnlargeEye(true);
            param.enableSlenderFace(true);
            param.mergedWithParam(mvStoryboard.getParam());
            mvStoryboard.setParam(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 高级美颜
     */
    public void prefectBeauty(Boolean bflagf, Boolean bflage) {
        // Active only without a sticker. Builds a fresh param from the bundled prefect.ini with
        // the face and eye flags taken from the arguments, applies it, then sets engine beauty
        // mode 1. A null Boolean argument would throw on unboxing and be caught.
        if (mvStoryboard != null) {
            if (strFacepath.isEmpty()) {
                try {
                    InputStream is = context.getAssets().open("prefect.ini");
                    String packageInfo = FileUtils.inputStream2String(is);
                    MakeupParam makeup = new MakeupParam(packageInfo);
                    if (bflagf) {
                        makeup.enableSlenderFace(true);
                    } else {
                        makeup.enableSlenderFace(false);
                    }

                    if (bflage) {
                        makeup.enableEnlargeEye(true);
                    } else {
                        makeup.enableEnlargeEye(false);
                    }
                    makeup.enableBeauty(true);
                    mvStoryboard.setParam(makeup);

                    AMVEEnigne.GetInstance().GetVEEngine().setBeautyMode(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 普通美颜
     */
    public void normalBeauty(Boolean bflagf, Boolean bflage) {
        // The same as prefectBeauty, but it starts from normal.ini; both select beauty mode 1.
        if (mvStoryboard != null) {
            if (strFacepath.isEmpty()) {
                try {
                    InputStream is = context.getAssets().open("normal.ini");
                    String packageInfo = FileUtils.inputStream2String(is);
                    MakeupParam makeup = new MakeupParam(packageInfo);
                    if (bflagf) {
                        makeup.enableSlenderFace(true);
                    } else {
                        makeup.enableSlenderFace(false);
                    }

                    if (bflage) {
                        makeup.enableEnlargeEye(true);
                    } else {
                        makeup.enableEnlargeEye(false);
                    }
                    makeup.enableBeauty(true);
                    mvStoryboard.setParam(makeup);

                    AMVEEnigne.GetInstance().GetVEEngine().setBeautyMode(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 关闭美颜
     */
    public void disableBeauty() {
        // Unlike the other toggles, this one also pushes the param to the engine directly after
        // switching beauty mode to 0.
        if (mvStoryboard != null) {
            if (strFacepath.isEmpty()) {
                mvStoryboard.getParam().enableBeauty(false);
                try {
                    AMVEEnigne.GetInstance().GetVEEngine().setBeautyMode(0);
                    AMVEEnigne.GetInstance().GetVEEngine().setEffectParams(mvStoryboard.getParam());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启大眼
     */
    public void enableEyes() {
        // Edits the storyboard's current param in place; setParam is still called so the
        // storyboard applies the change. It does nothing while a sticker is loaded.
        if (strFacepath.isEmpty()) {
            MakeupParam param = mvStoryboard.getParam();
            param.enableEnlargeEye(true);
            try {
                mvStoryboard.setParam(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭大眼
     */
    public void disableEyes() {
        if (strFacepath.isEmpty()) {
            MakeupParam param = mvStoryboard.getParam();
            param.enableEnlargeEye(false);
            try {
                mvStoryboard.setParam(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启瘦脸
     */
    public void enableFaces() {
        if (strFacepath.isEmpty()) {
            MakeupParam param = mvStoryboard.getParam();
            param.enableSlenderFace(true);
            try {
                mvStoryboard.setParam(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭瘦脸
     */
    public void disableFaces() {
        if (strFacepath.isEmpty()) {
            MakeupParam param = mvStoryboard.getParam();
            param.enableSlenderFace(false);
            try {
                mvStoryboard.setParam(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the camera, then adopts its preview size and reallocates mByteData. mCameraChanged
     * makes the frame callback report mRet = 1 until the next preview frame arrives. The display
     * orientation is mapped again because the new camera may be mounted differently.
     */
    public void changeCamera() {
        if (bflagchangecamera) {
            bflagchangecamera = false;
        } else {
            bflagchangecamera = true;
        }
        m_cameraEngine.changeCamera(mCameraSurfaceView.getHolder(), this);

        mCameraChanged = true;
        mCameraSurfaceView.getHolder().addCallback(this);
        Camera.Size mSize = m_cameraEngine.getCameraSize();
        mCameraWidth = mSize.width;
        mCameraHeight = mSize.height;
        mByteData = new byte[mCameraWidth * mCameraHeight * 3 / 2];
        int rotation = DimenUtils.getDisplayOrientation(context);
        setRotationAnagle(m_cameraEngine.getOrientation(rotation));
    }

    /**
     * <p>
     * 获取录制视频状态
     * <p>
     * true:录制中,false:未录制
     */
    public boolean getVideoRecording() {
        // Only RECORDVIDEO_RECORDING counts; both the error and unrecorded states return false.
        if (iRecordStatus == RECORDVIDEO_RECORDING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始录制视频
     */
    public void recordStartVideo() {
        if (mvRecord != null) {
            // The audio restarts from the beginning and, when a pause was saved, seeks to it, so
            // each recorded segment continues the track where the previous one stopped.
            audioPlayer.startPlayer(strAudiopath);
            if (getLastPosition() != 0) {
                audioPlayer.seekTo(getLastPosition());
            }
            mvRecord.startRecordNoAudio();
            iRecordStatus = RECORDVIDEO_RECORDING;
        }
    }

    /**
     * 结束录制
     */
    public void recordStopVideo(final VideoRecordOnStopListener listener) {
        // Pausing the audio also pushes its position onto pauseList, which the next
        // recordStartVideo resumes from.
        if (mvRecord != null) {
            if (audioPlayer.isPlaying()) {
                audioPausePlayer();
            }
            iRecordStatus = RECORDVIDEO_UNRECORD;

            // Closes a face span that is still open when recording stops, so it ends at the stop
            // time. lstarttime is reset afterwards.
            if (lstarttime != 0) {
                FaceDetectionItemInfo addinfo = new FaceDetectionItemInfo();
                bflagface = false;
                lendtime = System.currentTimeMillis() - recordStartTime;
                addinfo.setLcurrentTime(lstarttime);
                addinfo.setLlength(lendtime - lstarttime);
                facelist.add(addinfo);
                lstarttime = 0;
                lendtime = 0;
            }

            // In onStop the listener gets the face list, which is cleared straight after, so a
            // listener that keeps the list must copy it. The thumbnail is saved last, once the
            // file is written.
            mvRecord.stopRecord(new PowerMvRecord.OnRecordListener() {
                @Override
                public void onStop() {
                    listener.OnRecordStop(facelist);
                    facelist.clear();
                    saveFrameToImage();
                }
            });
        }
    }

    public void doPlayerPlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
        }
    }

    /**
     * Called by the engine for each frame it needs. It returns the latest camera frame and face
     * features from the preview callback in one reused result object.
     */
    private IGetMediaFrameCallback migetMediaFramecallback = new IGetMediaFrameCallback() {
        @Override
        public MMediaGetFrameRet onGetMediaFrame() {
            // The direct buffer only grows: it is allocated on first use and replaced when a
            // larger camera size, for example after changeCamera, no longer fits.
            if (mMediaGetFrame.mFrameData == null) {
                mMediaGetFrame.mFrameData = ByteBuffer.allocateDirect(mCameraHeight * mCameraWidth * 3 / 2);
            }

            if (mMediaGetFrame.mFrameData.capacity() < mCameraHeight * mCameraWidth * 3 / 2) {
                mMediaGetFrame.mFrameData = ByteBuffer.allocateDirect(mCameraHeight * mCameraWidth * 3 / 2);
            }

            // Copies the header plus one 221-int slot per face, so with 2 faces 4 + 442 = 446 ints
            // from mFaceData.
            int copyFaceDataCount = 4 + 221 * mFacesCount;
            mMediaGetFrame.mFaceFeatures = new int[copyFaceDataCount];
            System.arraycopy(mFaceData, 0, mMediaGetFrame.mFaceFeatures, 0, copyFaceDataCount);
            mMediaGetFrame.mFrameData.position(0);
            mMediaGetFrame.mFacesCount = mFacesCount;

            // put advances the position, so it is reset to 0 afterwards for the engine to read
            // from the start.
            mMediaGetFrame.mFrameData.put(mByteData);

            mMediaGetFrame.mFrameData.position(0);
            // Width and height are assigned crosswise: the frame width is the camera height and
            // the frame height is the camera width.
            mMediaGetFrame.mFrameW = mCameraHeight;
            mMediaGetFrame.mFrameH = mCameraWidth;
            mMediaGetFrame.mFrameRotateMode = mRotationMode;
            mMediaGetFrame.mFrameCSType = 1879048194;

            mMediaGetFrame.mRet = 0;
            // mRet is 1 until the first tracked frame arrives and again right after a camera
            // switch; otherwise it is 0.
            if (mCameraChanged || onCameracFrame) {
                mMediaGetFrame.mRet = 1;
            } else {
                mMediaGetFrame.mRet = 0;
            }

            return mMediaGetFrame;
        }
    };

    /**
     * Fills the first width*height bytes with 0 and every byte after them with 80. For 4x2 that is
     * 8 zero bytes and then 4 bytes of 80.
     */
    private byte[] blackData(int width, int height) {
        byte[] pData = new byte[width * height * 3 / 2];
        for (int i = 0; i < width * height * 3 / 2; i++) {
            if (i >= width * height) {
                pData[i] = (byte) (80);
            }
        }
        return pData;
    }

    /**
     * Turns interleaved chroma into two planes. Luma is copied unchanged; even-indexed chroma
     * bytes go after framesize*5/4 and odd-indexed ones right after framesize. For 4x4, framesize
     * 16: bytes 16,18,20,22 go to 20..23 and 17,19,21,23 to 16..19.
     */
    private void YUV420SP2YUV420(byte p_yuv420sp[], byte p_yuv420[], int width, int height) {
        if (p_yuv420sp == null || p_yuv420 == null)
            return;

        int framesize = width * height;
        int i = 0, j = 0;
        for (i = 0; i < framesize; i++) {
            p_yuv420[i] = p_yuv420sp[i];
        }
        for (j = 0, i = 0; j < framesize / 2; j += 2, i++) {
            p_yuv420[framesize * 5 / 4 + i] = p_yuv420sp[framesize + j];
        }
        for (j = 1, i = 0; j < framesize / 2; j += 2, i++) {
            p_yuv420[framesize + i] = p_yuv420sp[framesize + j];
        }
    }

    /**
     * Forwards playback module events back into the module on the Init thread. It ignores
     * everything once mPlayer is null.
     */
    private class PlaybackEventHandler extends Handler {

        public PlaybackEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mPlayer == null || msg == null) {
                return;
            }

            switch (msg.what) {
                case 4097: {
                    // Only the first ready event after Init or resume starts playback and stores
                    // the ready time; later ready events just notify the module.
                    mPlayer.OnReady();
                    if (readyFirstTime) {
                        doPlayerPlay();
                        lOnReadyTime = System.currentTimeMillis();
                        readyFirstTime = false;
                    }
                }
                break;
                case 4099: {
                    if (mScene == null) {
                        // The storyboard's first clip main scene becomes available once playing,
                        // and setFaceUModels needs it to load sticker models.
                        mScene = mvStoryboard.getStoryboard().getClip(0).getMainScene();
                    }
                    mPlayer.OnPlaying(msg.arg2);
                }
                break;
                case 4100: {
                    mPlayer.OnPaused();
                }
                break;
                case 4098: {
                    mPlayer.OnStopped();
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created once, sized to the computed surface size and bound to the preview surface;
     * releasePlayer clears it so a later createPlayer builds a new one.
     */
    private void initDisplayContext() {
        if (mDisplayContext == null) {
            try {
                Log.e("initDisplayContext", "start");
                mDisplayContext = MDisplayContext.newInstance(context, mSurfaceWidth, mSurfaceHeight,
                        mSurfaceWidth, mSurfaceHeight, mSurfaceView.getHolder().getSurface());
                mDisplayContext.SetSurfaceView(mSurfaceView);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("initDisplayContext", "Exception");
            }
            Log.e("initDisplayContext", "end");
        }
    }

    /**
     * Rebuilds what activityOnPause tore down. The shared accelerometer starts once for all
     * instances; the tracker is created with the 0x31 config and up to 32 faces. A fresh camera
     * engine is opened and previewed, and the first ready event again starts playback.
     */
    public void activityOnResume(Context context) {
        if (acc == null) {
            acc = new Accelerometer(context);
            acc.start();
        }
        if (tracker == null) {
            long start_init = System.currentTimeMillis();

            int config = ST_MOBILE_TRACKING_DEFAULT_CONFIG | ST_MOBILE_TRACKING_ENABLE_FACE_ACTION | ST_MOBILE_TRACKING_ENABLE_DEBOUNCE;

            tracker = new STMobileMultiTrack106(context, config, new AuthCallback() {
                @Override
                public void authErr(String msg) {
                }
            });

            tracker.setMaxDetectableFaces(mMaxFaces);

            long end_init = System.currentTimeMillis();
            Log.i("track106", "init cost " + (end_init - start_init) + " ms");
        }

        if (m_cameraEngine == null) {
            m_cameraEngine = new CameraEngine(context);
            m_cameraEngine.openCameraResolution();
            m_cameraEngine.startPreview(mCameraSurfaceView.getHolder(), this);
            readyFirstTime = true;
            lOnReadyTime = 0;
            mCameraSurfaceView.setVisibility(View.VISIBLE);
            int rotation = DimenUtils.getDisplayOrientation(context);
            setRotationAnagle(m_cameraEngine.getOrientation(rotation));
        }
        //重新初始化音频播放
        if (audioPlayer != null) {
            audioPlayer.Init(playListener);
        }
    }

    /**
     * Tearing down the tracker first makes any preview frame still arriving just return its
     * buffer. Releasing the player before stopping the camera lets the engine stop before frames
     * end. The engine is nulled so the next resume opens the camera again.
     */
    public void activityOnPause() {
        if (tracker != null) {
            tracker.destory();//销毁该实例
            tracker = null;
        }

        if (m_cameraEngine != null) {
            releasePlayer();
            m_cameraEngine.stopCamera();
            m_cameraEngine = null;
        }

        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
        }

        mCameraSurfaceView.setVisibility(View.GONE);
    }

    /**
     * Idempotent: it builds the display context and playback module only when none exists, and
     * always returns 1. It needs mvRecord from a successful Init for the texture listener.
     */
    public int createPlayer() {
        if (mPlayer == null) {
            initDisplayContext();
            mPlayer = new PlaybackModule();
            mPlayer.init(amveEnigne.GetVEEngine(),
                    mDisplayContext, mPlayerEventHandler, mvRecord.getmTextureListener().get());
        }
        Log.e("createPlayer", "end");
        return 1;
    }

    public void doPlayerPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Stops before uninitialising, then detaches the display context from the view so the next
     * createPlayer starts fresh.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.unInit();
            mPlayer = null;
        }

        if (mDisplayContext != null) {
            mDisplayContext.SetSurfaceView(null);
            mDisplayContext = null;
        }
    }

    /**
     * Pauses and releases playback, then audio and the storyboard, and finally drops the views and
     * handler. After this the instance needs Init again.
     */
    public void unInit() {
        doPlayerPause();
        releasePlayer();
        if (mDisplayContext != null) {
            mDisplayContext = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
            audioPlayer.unInit();
        }
        if (mvStoryboard != null) {
            mvStoryboard.destroyStoryboard();
        }

        mSurfaceView = null;
        mCameraSurfaceView = null;
        mPlayerEventHandler = null;
    }

    private void layoutSurfaceView() {
        // The cast requires the preview SurfaceView to sit in a RelativeLayout; any other parent's
        // params throw ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        p.width = mSurfaceWidth;
        p.height = mSurfaceHeight;
        mSurfaceView.setLayoutParams(p);
    }

    /**
     * Maps the camera orientation index to the engine rotate mode and degrees: 1 gives 90, 2 gives
     * 180, 3 gives 270 with a horizontal flip. Index 0 or anything else keeps the previous mode,
     * which is null until one of those three is set.
     */
    private void setRotationAnagle(int irotation) {
        switch (irotation) {
            case 0:
                break;
            case 1:
                mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.RotateRight;
                iRotationMode = 90;
                break;
            case 2:
                mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.Rotate180;
                iRotationMode = 180;
                break;
            case 3:
                mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.RotateRightFlipHorizontal;
                iRotationMode = 270;
                break;
            default:
                break;
        }
    }

    /**
     * Runs for the camera surface registered in Init. It opens the camera at its resolution and
     * starts the preview even when opening reports failure, after sending the error to the
     * listener.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            if (mSurfaceView != null) {
                boolean bret = m_cameraEngine.openCameraResolution();

                if (bret == false) {
                    onpreviewlister.onPlayError("camera no permission");
                }
                m_cameraEngine.startPreview(mCameraSurfaceView.getHolder(), this);

            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if (surfaceHolder != null) {
            if (mPlayer == null) {
                createPlayer();
            }

            if (mPlayer != null) {
                mPlayer.setStoryboard(mvStoryboard.getStoryboard(), true);
                Log.e("mPlayer.setStoryboard", "end");
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            return;
        }
        // Only the camera is stopped here; the player is released in activityOnPause or unInit.
        if (m_cameraEngine != null) {
            m_cameraEngine.stopCamera();
        }
    }

    /**
     * Runs for each camera frame. It tracks faces, packs their features into mFaceData, records
     * face spans while recording, and copies the pixels into mByteData. Every path that gets past
     * the null check returns the buffer with addCallbackBuffer so the camera can reuse it.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }

        if (tracker == null) {
            m_cameraEngine.getmCamera().addCallbackBuffer(data);
            return;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(m_cameraEngine.getmCamId(), info);
        int orientation = Accelerometer.getDirection();
        // For the front camera, the direction's bit 1 is flipped when the sensor is at 270 with an
        // odd direction or at 90 with an even one. For example 1 becomes 3 and 0 becomes 2.
        if (m_cameraEngine.getmCamId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (info.orientation == 270 && (orientation & 1) == 1 || info.orientation == 90 && (orientation & 1) == 0) {
                orientation = orientation ^ 2;
            }
        }
        STMobileFaceAction[] trackResult = tracker.trackFaceAction(data, orientation, m_cameraEngine.getmPreviewWidth(), m_cameraEngine.getmPreviewHeight());
        int faceActionCount = (trackResult == null ? 0 : trackResult.length);

        // A null or empty track result still writes the 4-int header with a face count of 0.
        int[] featuresArray = new int[faceActionCount * 221 + 4];

        // 特征数据头，后面每张人脸占221个int
        featuresArray[0] = 0x00000100;
        featuresArray[1] = faceActionCount;
        featuresArray[2] = 221;
        featuresArray[3] = 9;
        int nIndex = 4;

        for (int i = 0; i < faceActionCount; i++) {
            STMobileFaceAction faceAction = trackResult[i];
            STMobile106 face = faceAction.getFace();
            // Each face slot holds the id, roll, yaw and pitch cast to int, the rect edges and the
            // action flags, followed by each landmark value rounded by adding 0.5 before
            // truncating.
            featuresArray[nIndex++] = face.ID;
            featuresArray[nIndex++] = (int) face.roll;
            featuresArray[nIndex++] = (int) face.yaw;
            featuresArray[nIndex++] = (int) face.pitch;
            featuresArray[nIndex++] = face.rect.left;
            featuresArray[nIndex++] = face.rect.top;
            featuresArray[nIndex++] = face.rect.right;
            featuresArray[nIndex++] = face.rect.bottom;
            featuresArray[nIndex++] = faceAction.face_action;
            for (int j = 0; j < face.points_array.length; j++) {
                featuresArray[nIndex++] = (int) (face.points_array[j] + 0.5);
            }
        }

        System.arraycopy(featuresArray, 0, mFaceData, 0, featuresArray.length);
        mFacesCount = faceActionCount;

        if (iRecordStatus == RECORDVIDEO_RECORDING) {
            if (recordFristFragment && faceActionCount > 0) {
                recordFristFragment = false;
            }

            // The recording clock starts at the first frame seen while recording, and span offsets
            // are measured from it.
            if (recordFristTime) {
                recordStartTime = System.currentTimeMillis();
                recordFristTime = false;
            }

            // A span opens when faces appear and closes when none remain. Faces appearing 1200 ms
            // and leaving 3500 ms after the clock start give an item with start 1200 and length
            // 2300.
            if (faceActionCount > 0 && !bflagface) {                                   //有人脸进入
                bflagface = true;
                lstarttime = System.currentTimeMillis() - recordStartTime;
            } else if (faceActionCount == 0 && bflagface) {            //人脸脱离
                FaceDetectionItemInfo addinfo = new FaceDetectionItemInfo();
                bflagface = false;
                lendtime = System.currentTimeMillis() - recordStartTime;
                addinfo.setLcurrentTime(lstarttime);
                addinfo.setLlength(lendtime - lstarttime);
                facelist.add(addinfo);
                lstarttime = 0;
                lendtime = 0;
            }
        }


        // 回调成功；
        System.arraycopy(data, 0, mByteData, 0, mByteData.length);
        onCameracFrame = false; // 已收到相机数据

        mCameraChanged = false;
        m_cameraEngine.getmCamera().addCallbackBuffer(data);
    }

    /**
     * Set only by setRotationAnagle and read in the frame callback, which passes it to the engine
     * as the frame's rotate mode.
     */
    private MMediaSrc.MEDIA_ROTATE_MODE mRotationMode;

    private long recordStartTime;
    private boolean recordFristTime = true;


    /**
     * Builds a 512x384 thumbnail from the recorded file and saves it to the first-frame path on a
     * new thread, keeping the decode off the calling thread.
     */
    private void saveFrameToImage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 第二个参数为缩略图的显示类型。有两种：一种是MICRO_KIND其尺寸为96 x 96，另一种是MINI_KIND其尺寸为512x384。
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(strRecordPath, MediaStore.Images.Thumbnails.MINI_KIND);

                FileUtils.saveToImage(bitmap, mVideoFristFramePath);


            }
        }).start();
    }

    public void setFristFramePath(String strPath) {
        mVideoFristFramePath = strPath;
    }
}
