/*
 * Decodes frames of a file's first video track with MediaExtractor and MediaCodec into an OpenGL
 * texture through a SurfaceTexture, either by seeking to a timestamp or by stepping frame by
 * frame. Callers open the file, then pass a texture name to setupDecoder, which builds the output
 * Surface and starts the decoder. After that, seekFrame, preparePlayback and getNextFrame all run
 * decodeFrame. decodeFrame feeds extractor samples into the codec, renders output buffers to the
 * surface, and blocks in awaitNewImage until onFrameAvailable sets a flag guarded by
 * m_frameSyncObject. The timestamps of the last decoded frame and the last frame shown let near or
 * repeated requests skip a seek.
 */
package com.yixia.videoeditor.mediacodec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AndroidMediaCodecVideoReader implements SurfaceTexture.OnFrameAvailableListener {

	private static final String TAG = "AndroidMediaCodecVideoReader";
	/**
	 * A forward target less than this many microseconds past the last decoded frame is reached by
	 * decoding onward rather than seeking.
	 */
	private static final int TOLERANCE = 1000000; // us
	private MediaExtractor m_extractor = null;
	private MediaFormat m_format = null;
	private int m_videoTrackIndex = -1;
	private long m_fileDuration = 0; // us
	private String m_fileName;
	private boolean m_extractorInOriginalState = true;
	private String m_mime;
	private int m_imageWidth; // read from file
	private int m_imageHeight; // read from file

	private SurfaceTexture m_surfaceTexture = null;
	private Surface m_surface = null;
	private int m_texID = 0;

	private MediaCodec.BufferInfo m_bufferInfo = null;
	private MediaCodec m_decoder = null;
	private boolean m_decoderStarted = false;
	private ByteBuffer[] m_decoderInputBuffers = null;

	private Object m_processFrameSyncObject = new Object();
	private boolean m_continueDecoding = true;
	/**
	 * Holds the time of every output buffer, rendered or dropped, while the next field holds only
	 * the time of rendered frames; Long.MIN_VALUE means none yet.
	 */
	private long m_lastDecodeFrameTimestamp = Long.MIN_VALUE;
	private long m_curTextureFrameTimestamp = Long.MIN_VALUE; // graphic frame
	/**
	 * Set by preparePlayback so that the next getNextFrame returns the frame already in the
	 * texture instead of decoding another.
	 */
	private boolean m_firstPlaybackTexFrameUnconsumed = false;
	/**
	 * True once a sample has been queued since the last flush, so flush is only called when the
	 * codec holds input.
	 */
	private boolean m_inputBufferQueued = false;
	private boolean m_inputEOS = false;
	private boolean m_outputEOS = false;
	// samples queued to the decoder minus output buffers received
	private int m_pendingInputFrameCount = 0;

	private int m_frameCnt = 0;

	/**
	 * VIDEO_SEEK_FRAME is what decodeFrame returns on success; its value 0 equals ERROR_OK.
	 */
	private static final int VIDEO_SEEK_FRAME = 0; 
	private static final int VIDEO_PREPARE_PLAYBACK = 1;
	private static final int VIDEO_GET_NEXT_FRAME = 2;
	private static final int VIDEO_SETUP_DECODER = 3;
	private static final int VIDEO_LAST = 4; 

	private static final int STATUS_SEEK_MODE = 0;
	private static final int STATUS_PLAY_MODE = 1;

	private static final int ERROR_OK = 0;
	private static final int ERROR_EOF = 1;
	private static final int ERROR_FAIL = 2;

	public AndroidMediaCodecVideoReader(int sourceID, int pin) {
		m_sourceID = sourceID;
		m_pin = pin;
		m_bufferInfo = new MediaCodec.BufferInfo();
		m_extractor = new MediaExtractor();
	}

	/**
	 * On a read error or a file without video, closeFile releases the extractor and false is
	 * returned.
	 */
	public boolean openFile(String fileName) {
		m_fileName = fileName;
		try {

			m_extractor.setDataSource(m_fileName);
			m_extractorInOriginalState = true;
			boolean hasVideo = seletedVideoTrack();
			if (!hasVideo) {
				closeFile();
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();
			closeFile();
			return false;
		}
		m_format = m_extractor.getTrackFormat(m_videoTrackIndex);
		if (Build.VERSION.SDK_INT == 16) {
			m_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
		}
		// Duration in microseconds; seekFrame treats it as the exclusive end of valid targets.
		m_fileDuration = m_format.getLong("durationUs");
		m_imageWidth = m_format.getInteger(MediaFormat.KEY_WIDTH);
		m_imageHeight = m_format.getInteger(MediaFormat.KEY_HEIGHT);

		m_mime = m_format.getString(MediaFormat.KEY_MIME);
		return true;
	}

	public int getWidth() {
		return m_imageWidth;
	}

	public int getHeight() {
		return m_imageHeight;
	}

	/**
	 * Must follow a successful openFile, because startDecoder configures the codec from m_format
	 * and m_mime. Decoded frames go to the given GL texture, and the listener registration is what
	 * makes onFrameAvailable fire.
	 */
	public boolean setupDecoder(int textureID) {
		try {
			m_texID = textureID;
			m_surfaceTexture = new SurfaceTexture(m_texID);
			m_surface = new Surface(m_surfaceTexture);
			m_surfaceTexture.setOnFrameAvailableListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			closeFile();
			return false;
		}
		boolean ok = startDecoder(m_mime);
		if (!ok)
			closeFile();
		return ok;

	}

	/**
	 * Negative targets are clamped to 0, and targets at or past the duration give ERROR_EOF.
	 * Example: if the texture shows 1,000,000 and 1,015,000 is requested, the gap of 15,000 is at
	 * most 20,000, so it returns at once without decoding.
	 */
	public int seekFrame(long timestampUs) {
		if (!IsValid()) {
			return ERROR_FAIL;
		}
		timestampUs = Math.max(timestampUs, 0);
		if (timestampUs >= m_fileDuration)
			return ERROR_EOF;

		if (m_curTextureFrameTimestamp != Long.MIN_VALUE
				&& Math.abs(timestampUs - m_curTextureFrameTimestamp) <= 20000) {
			return ERROR_OK; // already current
		}
		return seekInternal(timestampUs);
	}

	public int preparePlayback(long timestampUs) {
		if (!IsValid()) {
			return ERROR_FAIL;
		}
		timestampUs = Math.max(timestampUs, 0);
		// The fast path only applies when the texture holds exactly the last decoded frame at
		// exactly this time.
		if (timestampUs == m_curTextureFrameTimestamp
				&& m_curTextureFrameTimestamp == m_lastDecodeFrameTimestamp) {
			m_firstPlaybackTexFrameUnconsumed = true;
			return ERROR_OK; // already current
		}

		int res = seekInternal(timestampUs);
		if (res == ERROR_OK) {
			m_firstPlaybackTexFrameUnconsumed = true;
			return ERROR_OK;
		} else {
			return res;
		}
	}

	private int seekInternal(long timestampUs) {

		// Example: after decoding 2,000,000, a target of 2,500,000 is forward and 500,000 <
		// TOLERANCE, so decoding simply continues; 1,900,000 (backward) or 3,200,000 (too far)
		// seeks.
		boolean needSeek = !(m_lastDecodeFrameTimestamp != Long.MIN_VALUE
				&& timestampUs > m_lastDecodeFrameTimestamp && timestampUs
				- m_lastDecodeFrameTimestamp < TOLERANCE);
		if (needSeek) { // seek
			try {
				// Lands on the key frame at or before the target, so decodeFrame then drops the
				// frames that fall before it.
				m_extractor.seekTo(timestampUs,
						MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

				// after end of stream the decoder is restarted, otherwise flushed
				if (m_inputEOS || m_outputEOS) {
					// Besides the restart, cleanupDecoder clears the EOS flags, timestamps and
					// pending count.
					cleanupDecoder();
					if (!startDecoder(m_format.getString(MediaFormat.KEY_MIME))) {
						return ERROR_FAIL;
					}
				} else if (m_inputBufferQueued) {
					m_decoder.flush();
					m_inputBufferQueued = false;
					// Flush discards everything queued, so no input is pending any more.
					m_pendingInputFrameCount = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return ERROR_FAIL;
			}
		}
		int res = decodeFrame(timestampUs);

		return res;
	}

	/**
	 * A timestampUs of Long.MIN_VALUE renders the next output frame whatever its time. Each pass
	 * tries to queue one sample, then to take one output buffer, and returns on the first frame
	 * rendered.
	 */
	private int decodeFrame(long timestampUs) {
		try {

			final int perfectTime = 20000; // us
			int decodeTryCount = 0;
			// above this many pending inputs, wait longer for output
			final int lowPendingInputCount = Math.max(
					m_decoderInputBuffers.length / 3, 2);

			while (!m_outputEOS && !m_stopWait) {
				// Once end of stream has been queued, no more input is taken and the loop only
				// drains output.
				int inputBufIndex = m_inputEOS ? -1 : m_decoder.dequeueInputBuffer(4000);
				if (inputBufIndex >= 0) {

					ByteBuffer dstBuf = m_decoderInputBuffers[inputBufIndex];
					int sampleSize = m_extractor.readSampleData(dstBuf, 0); 

					// A negative size means the extractor has no samples left, so an empty buffer
					// carrying the end-of-stream flag is queued.
					if (sampleSize < 0) {
						m_decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
								MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						m_inputEOS = true;
					} else {
						long pts = m_extractor.getSampleTime(); 
						m_decoder.queueInputBuffer(inputBufIndex, 0,
								sampleSize, pts, 0);
						m_inputBufferQueued = true;
						m_pendingInputFrameCount++;

						m_extractor.advance();
						m_extractorInOriginalState = false;
					}
				}

				// While few inputs are pending, output is polled without waiting so the loop can
				// queue more; it waits 4 ms once input has ended or the codec holds many samples.
				int timeoutUs = 0;
				if (m_inputEOS || m_pendingInputFrameCount > lowPendingInputCount) {
					timeoutUs = 4000;
				}
				// Counts output attempts since the last output buffer; it is reset when a buffer
				// arrives, and more than 50 misses gives ERROR_EOF.
				decodeTryCount++;
				int outputBufIndex = m_decoder.dequeueOutputBuffer(m_bufferInfo,
						timeoutUs);
				if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER
						|| outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// no output yet
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					m_decoder.getOutputFormat();
				} else if (outputBufIndex < 0) {
					// some exception
					return ERROR_FAIL;
				} else {
					boolean doRender = false;

					decodeTryCount = 0;

					// decode to surface
					if ((m_bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) { // BUFFER_FLAG_END_OF_STREAM
						m_outputEOS = true;
					}
					// Empty buffers, such as the end-of-stream one, are never rendered.
					doRender = m_bufferInfo.size != 0;

					m_lastDecodeFrameTimestamp = m_bufferInfo.presentationTimeUs;
					m_pendingInputFrameCount--;

					// Example: for a target of 1,000,000, a frame at 970,000 is below 980,000 and
					// is dropped, while one at 985,000 is rendered.
					if (timestampUs != Long.MIN_VALUE) {
						doRender = doRender && m_bufferInfo.presentationTimeUs >= timestampUs
								- perfectTime;
					}

					// Releasing with rendering on sends the frame to the Surface, which later
					// triggers onFrameAvailable.
					m_decoder.releaseOutputBuffer(outputBufIndex, doRender);

					if (doRender) {
						// If stopDecode was called the wait is skipped, but the timestamp is still
						// recorded.
						if (m_stopWait || awaitNewImage()) {
							m_curTextureFrameTimestamp = m_bufferInfo.presentationTimeUs;

							return VIDEO_SEEK_FRAME;
						}

						else
							return ERROR_FAIL;
					}

				}
				// too many tries without a decoded frame
				if (decodeTryCount > 50) {
					return ERROR_EOF;
				}
			}

			return ERROR_EOF;

		} catch (Exception e) {
			e.printStackTrace();
			// The decoder is torn down here, so IsValid fails for later calls until setupDecoder
			// runs again.
			cleanupDecoder();
			return ERROR_FAIL;
		}
	}

	/**
	 * Waits until onFrameAvailable signals a new frame or decoding is stopped,
	 * then latches the frame into the texture unless decoding was stopped.
	 * 
	 * @throws RuntimeException if the wait is interrupted
	 */
	public boolean awaitNewImage() {
		// The 3-second wait only bounds each sleep; the loop keeps waiting until a frame arrives
		// or stopDecode sets the flag. Clearing the flag lets the next onFrameAvailable proceed
		// without throwing. updateTexImage must run on the thread that holds the GL context owning
		// the texture.
		synchronized (m_frameSyncObject) {
			while (!m_frameAvailable && !m_stopWait) {
				try {
					// Wait for onFrameAvailable() to signal us.
					m_frameSyncObject.wait(3000);
				} catch (InterruptedException ie) {
					throw new RuntimeException(ie);
				}
			}

			m_frameAvailable = false;
		}

		if (!m_stopWait) {
			m_surfaceTexture.updateTexImage();
		}
		return true;
	}

	/**
	 * Marks a new frame as available and wakes up awaitNewImage.
	 * 
	 * @throws RuntimeException if the previous frame was not consumed yet
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		synchronized (m_frameSyncObject) {
			if (m_frameAvailable) {
				throw new RuntimeException(
						"mFrameAvailable already set, frame could be dropped");
			}
			m_frameAvailable = true;
			m_frameSyncObject.notifyAll();
		}
	}

	/**
	 * True only after setupDecoder succeeded and nothing has torn the decoder down since.
	 */
	private boolean IsValid() {
		return (m_decoder != null);
	}

	/**
	 * Decodes the next frame, or consumes the frame already prepared by
	 * preparePlayback.
	 */
	public int getNextFrame() {
		if (!IsValid()) {
			return ERROR_EOF;
		}
		
		if (!m_firstPlaybackTexFrameUnconsumed) {
			// Long.MIN_VALUE means no frame is dropped for being early.
			int res = decodeFrame(Long.MIN_VALUE);
			if (res != ERROR_OK) {
				return res;
			}

		} else {
			m_firstPlaybackTexFrameUnconsumed = false;
		}

		return ERROR_OK;
	}

	/**
	 * Only the first track whose MIME starts with "video/" is selected, so the extractor returns
	 * only its samples.
	 */
	private boolean seletedVideoTrack() {
		int trackCount = m_extractor.getTrackCount();
		for (int i = 0; i < trackCount; i++) {
			MediaFormat format = m_extractor.getTrackFormat(i);
			String mimeType = format.getString(MediaFormat.KEY_MIME);

			if (mimeType.startsWith("video/")) {
				m_videoTrackIndex = i;
				m_extractor.selectTrack(m_videoTrackIndex);
				return true;
			}
		}
		return false;
	}

	void closeFile() {
		if (m_extractor != null) {

			m_extractor.release();
			m_extractor = null;
			m_videoTrackIndex = -1;
			m_format = null;
			m_fileDuration = Long.MIN_VALUE;
			m_extractorInOriginalState = true;
		}
	}

	/**
	 * Configures the codec with m_surface so output goes to the texture; m_surface must already
	 * exist. The input buffer array is indexed by the indices dequeueInputBuffer returns.
	 */
	private boolean startDecoder(String mime) {
		try {
			m_decoder = MediaCodec.createDecoderByType(mime);
			m_decoder.configure(m_format, m_surface, null, 0);
			m_decoder.start();

			m_decoderStarted = true;
			m_decoderInputBuffers = m_decoder.getInputBuffers();

		} catch (Exception e) {
			e.printStackTrace();
			cleanupDecoder();
			return false;
		}

		return true;

	}

	/**
	 * Flush runs only when input is queued, and errors from flush or stop are ignored so that
	 * release still happens. The timestamp and EOS state are then reset so the next decoder starts
	 * without a known frame.
	 */
	void cleanupDecoder() {
		if (m_decoder != null) {
			if (m_decoderStarted) {
				try {
					if (m_inputBufferQueued) {
						m_decoder.flush();
						m_inputBufferQueued = false;
					}
					m_decoder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				m_decoderStarted = false;
				m_decoderInputBuffers = null;

			}
			m_decoder.release();
			m_decoder = null;
		}

		m_lastDecodeFrameTimestamp = Long.MIN_VALUE;
		m_curTextureFrameTimestamp = Long.MIN_VALUE;
		m_firstPlaybackTexFrameUnconsumed = false;
		m_inputEOS = false;
		m_outputEOS = false;
		m_pendingInputFrameCount = 0;

	}

	/**
	 * Writes the SurfaceTexture's 4x4 texture transform into mtx, which must hold 16 floats; it
	 * does nothing before setupDecoder.
	 */
	public void GetTransformMatrixOfSurfaceTexture(float[] mtx) {
		if (m_surfaceTexture != null)
			m_surfaceTexture.getTransformMatrix(mtx);

	}

	private int m_sourceID, m_pin;


	/**
	 * Ends the decodeFrame loop and the awaitNewImage wait. It sends no notify, so a waiting
	 * thread may take up to 3 seconds to notice.
	 */
	public void stopDecode() {
		m_stopWait = true;

	}

	private boolean m_decodeState = true;
	private boolean m_threadIsReady = false;
	private Object m_frameSyncObject = new Object(); // guards
														// m_frameAvailable
	private boolean m_frameAvailable = false;
	private boolean m_stopWait = false;
	private boolean m_isOpenFileSuccessed = false;

}
