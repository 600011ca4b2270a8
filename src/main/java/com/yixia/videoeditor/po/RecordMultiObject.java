/*
 * Tracks up to four parallel recording slots, pairing each index with a gesture view and a
 * VideoTemplate kept in step when a slot is filled or cleared. Empty slots are null entries, which
 * isEmpty and getMaxDuration skip, the latter taking the longest slot as the overall length.
 * Output paths are joined from the output directory and the directory name given at construction.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.recorder.view.MultiVideoGestureView;

/**
 * 作为多拼的控制和信息状态的记录
 */
public class RecordMultiObject {
	/** 最多四个同步画面，因此数组最大为4 */
	public static final int MAX_MULTI = 4;
	/** 与GestureView 同步 */
	public final MultiVideoGestureView[] mGestureImageView = new MultiVideoGestureView[MAX_MULTI];
	/** 相关视频信息 就算中间有个null，也还是保持4个数据的长度 不要改变 */
	public final VideoTemplate[] mVideoTemplates = new VideoTemplate[MAX_MULTI];
	public int mCurrentTemplateIndex = 0;
	private String mOutputDirectory;
	public int mCurrentFrameIndex;
	private String mDirectoryName;

	public RecordMultiObject() {

	}

	public RecordMultiObject(String outputDirectory, String directoryName) {
		mOutputDirectory = outputDirectory;
		mDirectoryName = directoryName;
	}

	public String getDirectoryName() {
		return mDirectoryName;
	}

	/**
	 * 生成子目录
	 */
	public String generationChildDirectory() {
		// Each call names a new child by the current time in milliseconds, so two calls in the
		// same millisecond return the same path.
		return FileUtils.concatPath(new String[] { mOutputDirectory, String.valueOf(System.currentTimeMillis()) });
	}

	public String getOutputMP4() {
		// The ".mp4" suffix is appended after the two parts are joined.
		return FileUtils.concatPath(new String[] { mOutputDirectory, mDirectoryName }) + ".mp4";
	}

	/**
	 * 判断是不是真的什么都没有
	 */
	public boolean isEmpty() {
		for (int i = 0; i < MAX_MULTI; i++) {
			if (mVideoTemplates[i] != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回所有视频画面里，最长的一个时间
	 * 
	 */
	public int getMaxDuration() {
		int duration = 0;
		for (int i = 0; i < MAX_MULTI; i++) {
			// For example, durations 3000, null, 5000 and 2000 give 5000; if every slot is null
			// the result is 0.
			if (mVideoTemplates[i] != null && mVideoTemplates[i].duration > duration) {
				duration = mVideoTemplates[i].duration;
				Logger.info("[RecordMultiObject]getMaxDuration... duratioin:" + duration);
			}
		}
		return duration;
	}

	public MultiVideoGestureView getViewByIndex(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < MAX_MULTI)
			return mGestureImageView[index];
		return null;
	}

	/**
	 * 清除某个域的视频模版信息，不仅仅是清空imageView，还需要清空自身的数据
	 * 注意返回的结果是被删除项的数据，因此可以用作是否真的有删除
	 * 
	 * @param touchIndex
	 */
	public VideoTemplate clearVideoTemplate(int touchIndex) {
		VideoTemplate result = null;
		if (touchIndex >= 0 && touchIndex < MAX_MULTI) {
			// The slot's directory is deleted from disk, yet the returned template keeps its
			// fields, so a non-null result tells the caller something was really removed.
			if (mVideoTemplates[touchIndex] != null) {
				result = mVideoTemplates[touchIndex];
				// 再直接删除文件吧
				FileUtils.deleteDir(mVideoTemplates[touchIndex].directory); // delete directory;
			} else {
				result = null;
			}
			mVideoTemplates[touchIndex] = null;
			// Requires a gesture view at touchIndex, since it is used here without a null check.
			mGestureImageView[touchIndex].setVideoTemplate(null);
			mGestureImageView[touchIndex].setImagePath(null);// 模拟空
		} else {
			result = null;
		}
		return result;
	}

	public VideoTemplate getVideoTemplate(int index) {
		if (index >= 0 && index < MAX_MULTI)
			return mVideoTemplates[index];
		return null;
	}

	/**
	 * 更新图片路径
	 * @param index
	 *            更新第几处
	 * @param imagePath 图片路径
	 * @param videoPath 视频路径
	 * @param duration 视频时长
	 */
	public void updateImagePath(int index, String imagePath, String videoPath, int duration) {
		if (index >= 0 && index < MAX_MULTI)
			if (!StringUtils.isEmpty(imagePath)) {
				if (mVideoTemplates[index] != null) {
					mVideoTemplates[index].videoPath = videoPath;
					mVideoTemplates[index].imagePath = imagePath;
					mVideoTemplates[index].duration = duration;//每一张图片对应一个时长，视频的总时长以最大的一段为准
				}
				if (mGestureImageView[index] != null)
					mGestureImageView[index].setImagePath(imagePath);
			} else {
				mVideoTemplates[index] = null;
				// Unlike clearVideoTemplate, the view gets an empty string rather than null, and
				// the view must exist because it is not null-checked here.
				mGestureImageView[index].setImagePath("");

			}
	}

	public static class VideoTemplate {
		public VideoTemplate(int index, String directory) {
			this.index = index;
			this.directory = directory;
		}

		public VideoTemplate() {

		}

		public int index;
		public String directory;//文件夹名
		public String videoPath;//视频路径
		public String imagePath;//图片路径
		public int duration;
		/**
		 * Marked transient, so Java serialization and libraries that honor the modifier leave it
		 * out.
		 */
		public transient String scid;
		public float overlayX;
		public float overlayY;
		public float scale;//缩放比例
	}

}
