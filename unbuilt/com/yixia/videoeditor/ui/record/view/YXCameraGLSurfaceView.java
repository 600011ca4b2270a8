/*
 * Shows camera frames through a native filter parser and drives video recording from the same GL
 * render thread. onSurfaceCreated makes an external OES texture and wraps it in a SurfaceTexture,
 * and onSurfaceChanged hands that SurfaceTexture to the recorder. Each new camera frame calls
 * requestRender, so onDrawFrame runs once per frame: it rebuilds the parser when the requested
 * status, filter path or init-again flag differs from what is applied, then filters and draws the
 * latest frame. UI-thread setters only write volatile request fields that the GL thread acts on.
 * init must run before the first frame, and setRecorder before the surface changes.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.service.ConfigService;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 离屏自定义view 使用GLSurface方式
 */
public class YXCameraGLSurfaceView extends GLSurfaceView implements
	GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "camera_gl";
    public static enum Mode {
	PREVIEW, RECORD
    }

    private volatile Mode mCurrentMode;
    Context mContext;
    private boolean isInitAgain;
    private SurfaceViewCallBack mISurfaceViewCallBack;

    /**
     * The flag is read on the next onDrawFrame: it forces a free and re-init even if status and
     * path are unchanged, calls the callback once on the GL thread, then clears itself.
     */
    public void setIsInitAgain(boolean isInitAgain, SurfaceViewCallBack callBack) {
	this.isInitAgain = isInitAgain;
	mISurfaceViewCallBack = callBack;
	requestRender();
    }

    public interface SurfaceViewCallBack {
	/**
	 * 滤镜重新初始化后回调
	 * */
	public abstract void onInitAgain();
    }

    public YXCameraGLSurfaceView(Context context, AttributeSet attrs) {
	super(context, attrs);
	mContext = context;
	// Version 2 is required because all drawing uses GLES20 calls.
	setEGLContextClientVersion(2);
	// Set the Renderer for drawing on the GLSurfaceView
	setRenderer(this);
	// Frames are drawn only when requestRender is called, by onFrameAvailable or by the setters.
	setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Stays -1 until onSurfaceCreated runs on the GL thread.
     */
    int mTextureID = -1;
    SurfaceTexture mSurface;
    com.yixia.camera.CameraRecorder mMediaRecorder;// 视频录制类
    int mWidth;
    int mHeight;

    // 绘制用的顶点顺序
    static float textureVertices[] = { 0.0f, 1.0f, // top left
	    1.0f, 1.0f, // top right
	    1.0f, 0.0f, // bottom right
	    0.0f, 0.0f, };

    FrameDrawer drawer;
    /**
     * Passed to ConfigService to build the mediacodec= entry of the parser settings.
     */
    public boolean isUseMediaCodec = true;

    /**
     * Applied status START and current status STOP differ on purpose, so the first onDrawFrame
     * initializes the parser with filterPath.
     */
    public void init(String filterPath) {
	// 默认初始化为预览
	mCurrentMode = Mode.PREVIEW;
	mCurrentFilterPath = filterPath;
	mApplyFilterPath = filterPath;
	mCurrentFilter = 0;
	mApplyStatus = Status.START;
	mCurrentStatus = Status.STOP;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	// create texture ID
	mTextureID = createTextureID();
	// create surfaceTexture，set listener
	mSurface = new SurfaceTexture(mTextureID);
	// Every new camera frame triggers one render pass.
	mSurface.setOnFrameAvailableListener(this);
	drawer = new FrameDrawer(false);
    }

    private volatile String mScreenshotOutputPath;
    private volatile int mScreenshotCount;

    public void setScreenshotCount(int count) {
	mScreenshotCount = count;
    }

    public void setOutPath(String outPath) {
	this.mOutPath = outPath;
    }

    public String getOutPath() {
	return mOutPath;
    }

    private volatile String mOutPath;

    /**
     * 24 * 60 * 60 = 86400 seconds; it is written into the settings as length=86400.0.
     */
    private float mRecordTime = 24 * 60 * 60f;// 默认录制时间为24小时

    public void setRecordTime(float recordTime) {
	this.mRecordTime = recordTime;
    }

    public void setScreenshotOutputPath(String outputPath) {
	this.mScreenshotOutputPath = outputPath;
    }

    /**
     * 设置模式
     */
    public void setMode(Mode mode) {
	Logger.info("glrender", "YXCameraGLSurfaceView  setMode " + mode.toString());
	// Repeating the same mode returns early, so a second RECORD does not restart the recorder.
	if (mode == mCurrentMode)
	    return;
	mCurrentMode = mode;

	// 切入录制时开始编码，否则停止编码
	if (mCurrentMode == Mode.RECORD) {
	    // The recorder starts only when it has a session, but the native start-encode command is
	    // sent either way.
	    if (mMediaRecorder != null && mMediaRecorder.getSession() != null) {
		mMediaRecorder.startRecord(".mp4");
	    }

	    UtilityAdapter
		    .FilterParserScript("config render startencode");
	} else {
	    mMediaRecorder.stopRecord();

	    UtilityAdapter
		    .FilterParserScript("config render stopencode");
	}
    }

    /**
     * The id is also stored so that it becomes defswitch when the parser is next rebuilt.
     */
    public void setFilter(int filterId) {
	mCurrentFilter = filterId;
	UtilityAdapter.FilterParserScript("config idswitch setout " + filterId);
    }

    private volatile int mCurrentFilter = 0;
    private String mApplyFilterPath;
    private volatile Status mApplyStatus = Status.START;
    private volatile Status mCurrentStatus = Status.STOP;

    private String mCurrentFilterPath;

    /**
     * A path that differs from the applied one makes the next onDrawFrame free and re-init the
     * parser.
     */
    public void reSetFilterPath(String filterPath) {
	// calling render
	this.mApplyFilterPath = filterPath;
	requestRender();
    }

    private enum Status {
	START, STOP
    }

    /**
     * One decimal digit with no minimum integer digits, so 15 gives "15.0" and 0.5 gives ".5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".0");

    /**
     * 在录制状态切换或者滤镜切换时，需要重新设置滤镜参数
     */
    private String getSetting(String filterPath, int defaultSwitch) {
	StringBuilder sb = new StringBuilder();

	sb.append("commonpath=/sdcard/Common;");

	sb.append("filterpath=");
	sb.append(filterPath);

	// Every path except one ending in Common/prefilter gets two inputs; for "/x/f1" that adds
	// inputa=/x/f1/a.mp4;inputrgb=/x/f1/rgb.mp4.
	if (!filterPath.endsWith("Common/prefilter")) {
	    sb.append(";");
	    sb.append("inputa=");
	    sb.append(filterPath + "/a.mp4");
	    sb.append(";");
	    sb.append("inputrgb=");
	    sb.append(filterPath + "/rgb.mp4");
	}

	// The leading semicolon closes the filterpath or inputrgb entry before it.
	sb.append(";inputva=texid:;texidex=1;extopengl=1;");

	sb.append("defswitch=");
	sb.append(defaultSwitch);
	sb.append(";");

	sb.append("outputv=");
	// If setOutPath was never called, StringBuilder appends the text "null" here.
	sb.append(mOutPath);
	sb.append(";");

	sb.append("mediacodec=");
	sb.append(ConfigService.get(mContext).getMediaCodecSetting(
		isUseMediaCodec));
	sb.append(";");

	sb.append("length=");
	sb.append(decimalFormat.format(mRecordTime));
	sb.append(";");

	Logger.info("glrender", "示例星拜年getSettings>>>>" + sb.toString());

	return sb.toString();
    }

    /**
     * 绑定录制组件
     */
    public void setRecorder(com.yixia.camera.CameraRecorder mediaRecorder) {
	mMediaRecorder = mediaRecorder;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
	Logger.info("glrender", "YXCameraGLSurfaceView  onSurfaceChanged");
	mWidth = width;
	// Kept for the viewport set on every filtered frame.
	mHeight = height;
	// 将离屏Texture绑定到录制类
	mMediaRecorder.setSurfaceTexture(mSurface);
    }

    /**
     * Reused on every frame and filled by getTransformMatrix.
     */
    float[] matrix = new float[16];

    /**
     * 对纹理坐标进行变换，以匹配最新的纹理图像的取像数据方向
     * 
     * @param textureVertices 纹理坐标
     * @param matrix 变换矩阵
     * @return 变换后的纹理坐标
     */
    private float[] transformTextureCoordinates(float[] textureVertices,
	    float[] matrix) {
	// Each (s, t) pair is extended to (s, t, 0, 1), multiplied by the matrix, and only x and y are
	// kept; a matrix with t scale -1 and offset 1 maps (0, 1) to (0, 0).
	float[] retValue = new float[textureVertices.length];
	float[] transformValue = new float[4];
	for (int i = 0; i < textureVertices.length; i += 2) {
	    float[] origin = new float[] { textureVertices[i],
		    textureVertices[i + 1], 0, 1, };
	    Matrix.multiplyMV(transformValue, 0, matrix, 0, origin, 0);
	    retValue[i] = transformValue[0];
	    retValue[i + 1] = transformValue[1];
	}
	return retValue;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
	try {
	    Logger.debug("glrender", "onDrawFrame");
	    // 状态变换 或者滤镜变换 在GLSURFACE线程内初始化。
	    if (mCurrentStatus != mApplyStatus
		    || !mApplyFilterPath.equals(mCurrentFilterPath)
		    || isInitAgain) {
		Logger.debug("glrender", "record change status");
		// status有变化调用FILTER FREE 函数
		UtilityAdapter.FilterParserFree();
		mIsFree = true;
		if (mApplyStatus == Status.START) {
		    Logger.debug("glrender", "record surface init");
		    mIsFree = false;
		    UtilityAdapter.FilterParserInit(getSetting(mApplyFilterPath,
			    mCurrentFilter), null);
		} else {
		    Logger.debug("glrender", "record surface free");
		}
		// 需要重新初始化时通知回调
		if (isInitAgain && mISurfaceViewCallBack != null) {
		    mISurfaceViewCallBack.onInitAgain();
		}
		// Syncing current to applied makes later frames skip this block until a setter changes
		// something again.
		isInitAgain = false;
		mCurrentStatus = mApplyStatus;
		mCurrentFilterPath = mApplyFilterPath;
	    }

	    // Set the background frame color
	    if (com.yixia.camera.util.DeviceUtils.needClearColor()) {
		// Clearing to white happens only on devices that DeviceUtils flags.
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
			| GLES20.GL_DEPTH_BUFFER_BIT);
	    }

	    // The frame is latched even in STOP, so the SurfaceTexture keeps taking new images while
	    // nothing is filtered.
	    mSurface.updateTexImage();
	    if (mCurrentStatus != Status.STOP) {
		// 获取输入流转换矩阵，并对纹理坐标进行变换
		mSurface.getTransformMatrix(matrix);
		float[] result = transformTextureCoordinates(textureVertices,
			matrix);
		// 进行滤镜
		int texid = UtilityAdapter.FilterParserTexParseEx(result,
			mTextureID, 0.75f, 480, 480);

		// 设置渲染视口
		GLES20.glViewport(0, 0, mWidth, mHeight);
		if (texid != 0)
		    drawer.draw(texid);// 使用新的filter process后的图作为渲染
	    }
	} catch (Exception e) {
	}

    }

    /**
     * 重启滤镜渲染
     */
    public void reStart() {
	Logger.info("glrender", "record surface restart");
	// The next frame frees the parser and initializes it again with the applied path and filter.
	mApplyStatus = Status.START;
	requestRender();
    }

    /**
     * 停止拍摄
     */
    public void stop() {
	// 状态设为stop
	Logger.info("glrender", "record surface stop");
	// The next frame frees the parser and leaves mIsFree true.
	mApplyStatus = Status.STOP;
	requestRender();
    }

    /**
     * 创建纹理ID
     * 
     * @return 纹理ID
     */
    private int createTextureID() {
	// An external OES texture is required because SurfaceTexture writes camera images into it;
	// linear filtering and clamp-to-edge are set on both axes.
	int[] texture = new int[1];
	GLES20.glGenTextures(1, texture, 0);
	GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
	GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,// 线性过滤：使用距离当前渲染像素中心最近的4个纹理像素加权平均值
		GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,// 线性过滤：使用距离当前渲染像素中心最近的4个纹理像素加权平均值
		GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,// 设置S轴拉伸方式为边缘截取
		GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
	GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,// 设置T轴拉伸方式为边缘截取
		GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	return texture[0];
    }

    /**
     * surfaceTexture收到新图像回调
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
	// request for render
	this.requestRender();
    }

    /**
     * True after a rebuild that freed the parser without initializing it again, which is the STOP
     * case.
     */
    public volatile boolean mIsFree = false;

}
