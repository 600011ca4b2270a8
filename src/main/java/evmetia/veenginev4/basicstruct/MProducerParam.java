package evmetia.veenginev4.basicstruct;

import android.os.Environment;

public class MProducerParam {
	public int mFileFormat = 1;											/**< 输出文件类型 */
	public int mVideoFormat = 4;										/**< 视频编码格式 */
	public int mAudioFormat = 4;										/**< 音频编码格式 */
	public int mVideoFrameRate = 30000;									/**< 视频帧率 */
	public int mVideoBitrate = 2048000;									/**< 视频码率 */
	/**
	 * The default size limit is 0x0FFFFFFF bytes, which is 268435455, about 256 MiB.
	 */
	public int mMaxFileSize = 0x0FFFFFFF;								/**< max file size */
	/**
	 * The output path is built once, when the object is created, from the external storage
	 * directory.
	 */
	public String mDstFile = Environment.getExternalStorageDirectory().toString() + "/DCIM/output.mp4";
																		/**< 输出文件 */
	public int bufferType = 4;											/**< data input buffer type */
	
	//for image producter
	public int quanlity = 1; 		/**< image quanlity */
	public int mGifStartPos = 0;    /**< gif start time position to generator */
	/**
	 * A value of 0 uses the whole slideshow length.
	 */
	public int mGifLen = 0;	   		/**< gif generate length for set gif generate duration, 0 set the whole slideshow length*/
	/**
	 * A value of 0 loops forever.
	 */
	public int mGifLoop = 1;        /**< gif loops, 0-infinite loop, 1-loop once(defualt) or etc.*/
	public int mGifTimeSpan = 200;  /**< gif frames time span, millisecond , 200 ms default*/

	public MProducerParam() {
	}
}
