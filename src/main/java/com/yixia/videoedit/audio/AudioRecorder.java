/*
 * Thread that probes the microphone once. run checks the sample rate, sizes a 16-bit mono buffer,
 * opens an AudioRecord on the mic, starts it and performs a single read. A failed rate,
 * buffer-size or construction check reports its own code to the AudioErrorListener and returns.
 * After the read, the listener gets 0 if bytes arrived and the permission-off code otherwise. The
 * recorder is then stopped and released in a finally block.
 */
package com.yixia.videoedit.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorder extends Thread {
	public static final int AUDIO_RECORD_ERROR_UNKNOWN = 0;
	public static final int AUDIO_RECORD_ERROR_SAMPLERATE_NOT_SUPPORT = 1; // 采样率不支持
	public static final int AUDIO_RECORD_ERROR_GET_MIN_BUFFER_SIZE_NOT_SUPPORT = 2; // 最小 buffer 不支持
	public static final int AUDIO_RECORD_ERROR_CREATE_FAILED = 3;

	public static final int AUDIO_RECORD_ERROR_SYSTEM_PERMISSION_OFF = 0x10001;

	private AudioRecord mAudioRecord = null;
	private int sampleRate = 44100;
	private AudioErrorListener mAudioErrorListener;

	private volatile boolean mPause;

	private int mMinBufferSize;

	private int code;

	private boolean mIsShownAudioAuthorityError;

	public void setOnAudioErrorListener(AudioErrorListener listener) {
		mAudioErrorListener = listener;
	}

	public void run() {

		mPause = false;

		// 判断采样率是否被系统支持
		if (sampleRate != 8000 && sampleRate != 16000 && sampleRate != 22050
				&& sampleRate != 44100) {
			// sampleRate is a private field initialised to 44100, so this branch can only fire if
			// that initial value is changed; the accepted rates are 8000, 16000, 22050 and 44100.
			if (mAudioErrorListener != null) {
				mAudioErrorListener.mOnAudioError(
						AUDIO_RECORD_ERROR_SAMPLERATE_NOT_SUPPORT,
						"sampleRate not support.");
			}
			return;
		}

		// 获取系统对于音频数据最小的 buffer 大小
		mMinBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// 检测底层是否支持
		if (AudioRecord.ERROR_BAD_VALUE == mMinBufferSize) {
			// ERROR_BAD_VALUE means the rate, channel and encoding combination is rejected; a
			// valid size becomes both the recorder buffer size and the single read length.
			if (mAudioErrorListener != null) {
				mAudioErrorListener
						.mOnAudioError(
								AUDIO_RECORD_ERROR_GET_MIN_BUFFER_SIZE_NOT_SUPPORT,
								"parameters are not supported by the hardware.");
			}
			return;
		}

		// 创始AudioRecord实例

		try {
			// A constructor exception is swallowed, which leaves mAudioRecord null so that the
			// check below reports CREATE_FAILED.
			mAudioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, // int
					// audioSource:
					// 音频源,比如麦克风等
					sampleRate, // int sampleRateInHz
					AudioFormat.CHANNEL_IN_MONO, // int
															// channelConfig:
															// 声道数
					AudioFormat.ENCODING_PCM_16BIT, // int audioFormat:
													// 采样精度
					mMinBufferSize); // buffer size
		} catch (Exception e) {
		}

		// 检测是否创建成功
		if (mAudioRecord == null) {
			if (mAudioErrorListener != null) {
				mAudioErrorListener.mOnAudioError(AUDIO_RECORD_ERROR_CREATE_FAILED,
						"new AudioRecord failed.");
			}
			return;
		}

		// A failed startRecording is ignored here; any problem surfaces instead through the result
		// of the read below.
		try {
			long nowA = System.currentTimeMillis();
			mAudioRecord.startRecording();
			long nowB = System.currentTimeMillis();
		} catch (IllegalStateException e) {

		}

		byte[] audiodata = new byte[mMinBufferSize];
		try {
			int bufferReadResult = mAudioRecord.read(audiodata, 0,
					mMinBufferSize);

			// One positive read means the microphone delivers data; a zero or negative count is
			// reported as microphone permission being off.
			if (bufferReadResult > 0) {
				code = AUDIO_RECORD_ERROR_UNKNOWN;
			} else {
				// The flag limits the permission-off code to the first failed read on this
				// instance; on later failures code keeps whatever value it already holds.
				if (!mIsShownAudioAuthorityError) {
					code = AUDIO_RECORD_ERROR_SYSTEM_PERMISSION_OFF;
					Log.e("xiaokaxiu", " AudioRecord　record failed.");
					mIsShownAudioAuthorityError = true;
					Log.e("xiaokaxiu", "mIsShowAudioAuthorityError true.");
				}
				Log.e("xkx", "AudioRecord　record mock....");
			}
			if (mAudioErrorListener != null)
				mAudioErrorListener.mOnAudioError(code, "");
		} catch (Exception e) {

		} finally {
			// Runs even if the read throws, so the recorder is always stopped and released once
			// recording was attempted.
			pauseAudio();
			release();
		}

	}

	public void pauseAudio() {
		mPause = true;
	}

	public void release() {

		android.util.Log.e("AudioRecorder", "AudioRecord　release");
		try {
			// mAudioRecord is nulled after release, so a second call finds nothing to stop.
			if (mAudioRecord != null) {
				mAudioRecord.stop();
				mAudioRecord.release();
				mAudioRecord = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void resumeAudio() {
		mPause = false;
	}

	/**
	 * True only while the AudioRecord exists and is in RECORDSTATE_RECORDING; since run releases
	 * it right after its one read, this is a brief window.
	 */
	public boolean isStartRecord() {
		if (mAudioRecord != null) {
			int state = mAudioRecord.getRecordingState();
			switch (state) {
			case AudioRecord.RECORDSTATE_STOPPED:
				break;
			case AudioRecord.RECORDSTATE_RECORDING:
				return true;
			case AudioRecord.STATE_UNINITIALIZED:
				break;
			}
		}
		return false;
	}

	public interface AudioErrorListener {
		public void mOnAudioError(int code, String message);
	}

}
