/*
 * Shows the camera preview through a native filter parser and feeds the same frames to recording,
 * acting as its own GLSurfaceView renderer in on-demand mode. Camera frames arrive in a
 * SurfaceTexture bound to an external OES texture, and each arriving frame requests a render.
 * Other threads only set pending fields (record status, filter path, re-init flag) and request a
 * render; onDrawFrame compares them with the applied values and, on any difference, frees and
 * re-initializes the parser with a settings string. init must run before the first draw, because
 * onDrawFrame reads the filter paths it sets, and setRecorder must run before onSurfaceChanged.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.recorder.config.EncoderConfig;
import com.yixia.videoeditor.recorder.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.utils.RenderUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YXCameraGLSurfaceView extends GLSurfaceView implements
		SurfaceTexture.OnFrameAvailableListener,GLSurfaceView.Renderer {
	/**
	 * camera mode
	 */
	public enum CameraMode {
		PREVIEW, RECORD
	}

	private static final String TAG = "yanzi";

	int mWidth;
	int mHeight;
	/**
	 * Stays -1 until onSurfaceCreated generates the OES texture name on the GL thread.
	 */
	int mTextureID = -1;
	SurfaceTexture mSurface;
	TextureDrawer drawer;
	Context mContext;
	CameraRecorder mMediaRecorder;
	/**
	 * Passed to EncoderConfig to choose the mediacodec value written into the settings string.
	 */
	public boolean isUseMediaCodec = true;
	private boolean isInitAgain;
	private OnSurfaceCallback mISurfaceViewCallBack;

	/**
	 * A true flag makes the next onDrawFrame free and re-initialize the parser even if status and
	 * path are unchanged; the callback then runs once on the GL thread and the flag is cleared.
	 */
	public void setIsInitAgain(boolean isInitAgain,
			OnSurfaceCallback iSurfaceViewCallBack) {
		this.isInitAgain = isInitAgain;
		this.mISurfaceViewCallBack = iSurfaceViewCallBack;
		this.requestRender();
	}

	/**
	 * GL calls need the EGL context current, so the texture and SurfaceTexture are created here on
	 * the renderer thread rather than in the constructor.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mTextureID = createTextureID();
		mSurface = new SurfaceTexture(mTextureID);
		mSurface.setOnFrameAvailableListener(this);
		drawer = new TextureDrawer(false);
	}

	/**
	 * 根据滤镜路径初始化
	 */
	public void init(String sourcePath) {
		mCurrentMode = CameraMode.PREVIEW;
		mCurrentFilterPath = sourcePath;
		mApplyFilterPath = sourcePath;
		mCurrentFilter = 0;
		mApplyStatus = RecordStatus.START;
		mCurrentStatus = RecordStatus.STOP;
	}

	private enum RecordStatus {
		START, STOP
	}

	/** 当前需要应用的滤镜 */
	private volatile int mCurrentFilter = 0;

	/** 当前需要应用的录制状态 */
	private volatile RecordStatus mApplyStatus = RecordStatus.START;

	/** 当前应用的录制状态 */
	private volatile RecordStatus mCurrentStatus = RecordStatus.STOP;

	/** 当前需要应用的滤镜 */
	private String mApplyFilterPath;

	/** 当前应用的滤镜 */
	private String mCurrentFilterPath;

	/** 当前相机模式 */
	private volatile CameraMode mCurrentMode;

	/** 输出路径 */
	private volatile String mOutPath;

	/** 截图个数 */
	private volatile int mScreenshotCount;

	/** 输出截图路径 */
	private volatile String mScreenshotOutputPath;

	public void setScreenshotCount(int count) {
		mScreenshotCount = count;
	}

	public void setOutPath(String outPath) {
		mOutPath = outPath;
	}

	public String getOutPath() {
		return mOutPath;
	}

	/**
	 * Default is 24 × 3600 seconds, written to the settings as "length=86400.0".
	 */
	private float mRecordTime = 86400.0f;

	public void setRecordTime(float recordTime) {
		mRecordTime = recordTime;
	}

	/**
	 * 设置截图输出目录
	 * 
	 * @param path
	 *            输出截图路径
	 */
	public void setScreenshotOutputPath(String path) {
		mScreenshotOutputPath = path;
	}

	/**
	 * 设置相机模式
	 * 
	 * @param mode
	 *            相机模式
	 */
	public void setMode(CameraMode mode) {
		Logger.info("simon", "YXCameraGLSurfaceView  setMode "+mode.toString());
		if (mode != mCurrentMode) {
			mCurrentMode = mode;
			if (mCurrentMode == CameraMode.RECORD) {
				if (null != mMediaRecorder && null != mMediaRecorder.getEncoder()) {
					mMediaRecorder.start(".mp4");
				}
				UtilityAdapter.FilterParserScript("config render startencode");
			} else {
				mMediaRecorder.stop();
				UtilityAdapter.FilterParserScript("config render stopencode");
			}
		}
	}

	/**
	 * 设置当前滤镜索引
	 * 
	 * @param filter
	 *            滤镜索引
	 */
	public void setFilter(int filter) {
		mCurrentFilter = filter;
		UtilityAdapter.FilterParserScript("config idswitch setout " + filter);
	}

	/**
	 * Applied on the next draw, where the mismatch with mCurrentFilterPath triggers a re-init.
	 */
	public void reSetFilterPath(String path) {
		mApplyFilterPath = path;
		this.requestRender();
	}

	public YXCameraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
	    this.setEGLContextClientVersion(2);
	    this.setRenderer(this);
	    // With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, from
	    // onFrameAvailable or from the setters.
	    this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	/**
	 * Set true after the parser is freed and left freed because the pending status is STOP.
	 */
	public volatile boolean mIsFree = false;
	/**
	 * 
	 * @param filterPath 滤镜路径
	 * @param defSwitch 默认滤镜索引
	 * @return 配置字符串
	 */
	private String getSetting(String filterPath, int defSwitch) {
		StringBuilder settings = new StringBuilder();
		String base_path = "/sdcard/Common";
		settings.append("commonpath").append("=").append(base_path).append(";");
		settings.append("filterpath").append("=").append(filterPath).append(";");
		if (!filterPath.endsWith("Common/prefilter")) {
			settings.append("inputa").append("=")
					.append(filterPath + "/a.mp4").append(";");
			settings.append("inputrgb").append("=")
					.append(filterPath + "/rgb.mp4").append(";");
		}
		settings.append("inputva=texid:;texidex=1;extopengl=1;");
		settings.append("defswitch").append("=").append(defSwitch)
				.append(";");
		settings.append("outputv").append("=").append(mOutPath).append(";");
		settings.append("mediacodec").append("=")
				.append(EncoderConfig.getInstance(mContext).getEncodeFlag(isUseMediaCodec)).append(";");
		settings.append("length=").append(decimalFormat.format(mRecordTime)).append(";");

		Logger.info("simon", "秒拍星拜年getSettings>>>>" + settings.toString());
		return settings.toString();
	}

	public void setRecorder(CameraRecorder recorder) {
		mMediaRecorder = recorder;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.info("simon", "YXCameraGLSurfaceView  onSurfaceChanged");
		mWidth = width;
		mHeight = height;
		// Hands the SurfaceTexture to the recorder; mMediaRecorder must already be set by
		// setRecorder.
		mMediaRecorder.setSurface(mSurface);
	}

	/**
	 * Locale.US forces '.' as the separator; ".0" gives one decimal and no leading zero, so 15
	 * becomes "15.0" and 0.5 becomes ".5".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
	
	/**
	 * Four u,v pairs for the corners, in the order (0,1), (1,1), (1,0), (0,0).
	 */
	static float[] textureVertices = {
		 0.0f, 1.0f ,
		 1.0f, 1.0f ,
		 1.0f, 0.0f ,
		 0.0f, 0.0f
	};
	
	/**
	 * Each u,v pair is extended to (u,v,0,1), multiplied by the 4×4 matrix and reduced back to
	 * x,y; coords must have even length, and the identity matrix returns an equal copy.
	 */
	private float[] transformTextureCoordinates(float[] coords,float[] matrix){
		//step1:allocate output buffer
		float[] result = new float[coords.length];
		//step2:get coordinate count
		int numVertices = coords.length;
		//step3:get transform coords(texture vertices only have u,v coordinate)
		float[] vector = new float[4];
		float[] transformed = new float[4];
		//step4:transform coords
		for(int i =0;i<numVertices;i+=2){
			vector[0] = coords[i];
			vector[1] = coords[i+1];
			vector[2] = 0f;
			vector[3] = 1f;
			Matrix.multiplyMV(transformed, 0, matrix, 0, vector, 0);
			result[i] = transformed[0];
			result[i+1] = transformed[1];
		}
		return result;
	}
	
	/**
	 * Reused every frame to receive the SurfaceTexture transform.
	 */
	float[] matrix = new float[16];

	/**
	 * Any exception is swallowed, so a failing frame is skipped and the next requestRender tries
	 * again.
	 */
	public void onDrawFrame(GL10 gl) {
		try {
			Logger.debug("simon", "onDrawFrame");
			if ((mCurrentStatus != mApplyStatus)
					|| (!mApplyFilterPath.equals(mCurrentFilterPath)) || isInitAgain) {
				Logger.debug("simon", "record change status");
				// The parser is always freed before any re-init, so it is never initialized twice
				// over.
				UtilityAdapter.FilterParserFree();
				
				mIsFree = true;
				if (mApplyStatus == RecordStatus.START) {
					Logger.debug("simon", "record surface init");
					mIsFree = false;
					UtilityAdapter.FilterParserInit(getSetting(mApplyFilterPath, mCurrentFilter), null);
				} else {
					Logger.debug("simon", "record surface free");
				}
				
				if (isInitAgain && mISurfaceViewCallBack != null) {
					mISurfaceViewCallBack.onCallback();
				}
				isInitAgain = false;
				// Recording the applied values makes later frames skip this block until a setter
				// changes something.
				mCurrentStatus = mApplyStatus;
				mCurrentFilterPath = mApplyFilterPath;
			}
			if (RenderUtils.needsClear()) {
				GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
				int c = GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT;
				GLES20.glClear(c);
			}

			// Latches the newest camera frame into the OES texture even while stopped.
			mSurface.updateTexImage();
			if (mCurrentStatus != RecordStatus.STOP) {
				mSurface.getTransformMatrix(matrix);
				float[] textureCords = transformTextureCoordinates(textureVertices, matrix);
				// A nonzero return is passed to the drawer; zero skips drawing this frame.
				int nTextureType_ = UtilityAdapter.FilterParserTexParseEx(textureCords,
						mTextureID,
						(float) 0.75,
						480,
						480);
				GLES20.glViewport(0, 0, mWidth, mHeight);
				if (nTextureType_ != 0) {
					drawer.draw(nTextureType_);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only sets the pending status; the next draw re-initializes the parser because it differs
	 * from the applied STOP.
	 */
	public void reStart() {
		Logger.info("simon", "record surface restart");
		mApplyStatus = RecordStatus.START;
		this.requestRender();
	}

	/**
	 * The next draw frees the parser and leaves it freed.
	 */
	public void stop() {
		Logger.info("simon", "record surface stop");
		mApplyStatus = RecordStatus.STOP;
		this.requestRender();
	}

	/**
	 * SurfaceTexture needs the external OES target; linear filtering and edge clamping are set on
	 * it.
	 */
	private int createTextureID()
	{
	    int[] texture = new int[1];
	    
	    GLES20.glGenTextures(1,texture, 0);
	    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
	    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);		
	    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	   
	    return texture[0];
	}

	/**
	 * May run on any thread, so it only requests a render and leaves all GL work to the renderer
	 * thread.
	 */
	public void onFrameAvailable(SurfaceTexture st) {
		this.requestRender();
	}

	/**
	 * 
	 *	重新初始化完成回调接口
	 */
	public interface OnSurfaceCallback {
		/**
		 * Called on the GL thread right after a re-init requested through setIsInitAgain.
		 */
		public void onCallback();
	}
}
