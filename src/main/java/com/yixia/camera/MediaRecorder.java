package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The camera SDK's recorder: shows the phone's camera on a CameraNdkView and cuts the recording
 * into the parts of a MediaObject, one part a press, timed on the system clock, in the output
 * folder (a draft's folder brings back its parts). Frames and sound are encoded by the native
 * engine, which is not there; the parts keep their times and file names.
 */
public class MediaRecorder implements SurfaceHolder.Callback {

	/** Hears the recorder's errors. */
	public interface OnErrorListener {
		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	/** Hears that the camera shows its picture. */
	public interface OnPreparedListener {
		void onPrepared();
	}

	/** What onVideoError tells when the camera could not be opened. */
	public static final int MEDIA_ERROR_CAMERA_PREVIEW = 101;

	private OnErrorListener mOnErrorListener;
	private OnPreparedListener mOnPreparedListener;
	private MediaObject mMediaObject;
	private CameraNdkView mSurfaceView;
	private Camera mCamera;
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private boolean mFlashOn;
	private int mMaxDuration;
	private int mVideoBitrate;
	private String mCameraFilter;
	private String mOutputDirectory;

	public static boolean isSupportFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns an imported picture (tempPath) into the part's raw frames for its duration, with
	 * silence as its sound.
	 */
	public static boolean convertImage2Video(MediaObject.MediaPart part) {
		return FFMpegUtils.run(String.format(Locale.US, "ffmpeg %s -loop 1 -i \"%s\" -t %.1f -s 480x480 -r 15 -pix_fmt yuv420p -f rawvideo -y \"%s\"",
				FFMpegUtils.getLogCommand(), part.tempPath, part.getDuration() / 1000f, part.mediaPath))
				&& FFMpegUtils.run(String.format(Locale.US, "ffmpeg %s -f lavfi -i anullsrc=r=44100:cl=mono -t %.1f -f s16le -acodec pcm_s16le -y \"%s\"",
				FFMpegUtils.getLogCommand(), part.getDuration() / 1000f, part.audioPath));
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	/** Bitrate of the encoded video, in kbit/s. */
	public void setVideoEncodingBitRate(int bitrate) {
		mVideoBitrate = bitrate;
	}

	public void setMaxDuration(int maxDuration) {
		mMaxDuration = maxDuration;
		if (mMediaObject != null) {
			mMediaObject.mMaxDuration = maxDuration;
		}
	}

	/** The folder of the recording; the object a draft left there is read back. */
	public void setOutputDirectory(String directory) {
		mOutputDirectory = directory;
		new File(directory).mkdirs();
		reload();
	}

	/** Reads the recording's object file again (after an import added parts to it). */
	public void reload() {
		String name = new File(mOutputDirectory).getName();
		File objectFile = new File(mOutputDirectory, name + ".obj");
		mMediaObject = objectFile.exists() ? MediaObject.readFile(objectFile.getPath()) : null;
		if (mMediaObject == null) {
			mMediaObject = new MediaObject(mOutputDirectory, mMaxDuration);
		}
		mMediaObject.mOutputDirectory = mOutputDirectory;
		mMediaObject.mMaxDuration = mMaxDuration;
	}

	public MediaObject getMediaObject() {
		return mMediaObject;
	}

	public String getOutputDirectory() {
		return mOutputDirectory;
	}

	public String getOutputFile() {
		return mOutputDirectory + File.separator + new File(mOutputDirectory).getName() + ".mp4";
	}

	public String getOutputCover() {
		return mOutputDirectory + File.separator + new File(mOutputDirectory).getName() + ".jpg";
	}

	/** Filter of the native engine's preview; only kept here. */
	public void setCameraFilter(String filter) {
		mCameraFilter = filter;
	}

	public void setSurfaceView(CameraNdkView view) {
		mSurfaceView = view;
		view.getHolder().addCallback(this);
	}

	public void onActivityStart(CameraNdkView view) {
		if (view != mSurfaceView) {
			setSurfaceView(view);
		}
		startPreview();
	}

	public void onActivityStop() {
		stop();
		stopPreview();
	}

	public void startPreview() {
		try {
			if (mCamera == null) {
				mCamera = Camera.open(mCameraId);
			}
			if (mSurfaceView != null) {
				mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			}
			mCamera.startPreview();
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared();
			}
		} catch (IOException | RuntimeException e) {
			stopPreview();
			if (mOnErrorListener != null) {
				mOnErrorListener.onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
			}
		}
	}

	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public List<Camera.Size> getSupportedPreviewSizes() {
		return mCamera == null ? null : mCamera.getParameters().getSupportedPreviewSizes();
	}

	public boolean isFrontCamera() {
		return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public void switchCamera() {
		mCameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		mFlashOn = false;
		stopPreview();
		startPreview();
	}

	/** Turns the back camera's light on or off. */
	public void toggleFlashMode() {
		if (mCamera == null || isFrontCamera()) {
			return;
		}
		mFlashOn = !mFlashOn;
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
	}

	/** Focuses on the areas touched. */
	public void manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
		if (mCamera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0) {
				parameters.setFocusAreas(focusAreas);
				mCamera.setParameters(parameters);
			}
			mCamera.autoFocus(callback);
		} catch (RuntimeException e) {
			callback.onAutoFocus(false, mCamera);
		}
	}

	/** Starts a new part, unless the recording is full. */
	public void start() {
		MediaObject.MediaPart part = mMediaObject.getLastPart();
		if ((part != null && part.recording) || getDuration() >= mMaxDuration) {
			return;
		}
		mMediaObject.buildMediaPart();
	}

	/** Ends the part being recorded; it keeps no more than the recording has room for. */
	public void stop() {
		MediaObject.MediaPart part = mMediaObject == null ? null : mMediaObject.getLastPart();
		if (part != null && part.recording) {
			part.stop();
			int over = mMediaObject.getDuration() - mMaxDuration;
			if (mMaxDuration > 0 && over > 0) {
				part.duration -= over;
			}
		}
	}

	/** Length recorded, in ms, the running part included. */
	public int getDuration() {
		return mMediaObject == null ? 0 : mMediaObject.getDuration();
	}

	public MediaObject.MediaPart getCurrentMediaPart() {
		return mMediaObject == null ? null : mMediaObject.getLastPart();
	}

	public int getMediaPartCount() {
		return mMediaObject == null ? 0 : mMediaObject.mediaList.size();
	}

	/** Deletes the last part and its files. */
	public void backRemove() {
		mMediaObject.removePart(mMediaObject.getLastPart(), true);
	}

	/** Gives the recording up: the camera is let go, every part and the object file are deleted. */
	public void cancel() {
		stopPreview();
		while (mMediaObject.getLastPart() != null) {
			backRemove();
		}
		new File(mMediaObject.getObjectFilePath()).delete();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
