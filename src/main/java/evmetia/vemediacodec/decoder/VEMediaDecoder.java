/*
 * Decodes the selected video track of a file through the codec wrapper and draws frames to a
 * Surface, returning timing info for each frame. A background feeder thread moves compressed
 * samples from the extractor into codec input buffers and records each sample's timestamp in a
 * list kept sorted by time. readVideoFrame takes the earliest recorded timestamp, dequeues one
 * decoded output buffer, renders it, and works out the frame's span from the next timestamp. Codec
 * access by the feeder, seek, flush, stop and close is serialized on mDecoderMutex, and the
 * timestamp list is guarded by mListMutex. The expected call order is open, then start, then
 * readVideoFrame (which launches the feeder), then seek, reset, stop or close.
 */
package evmetia.vemediacodec.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import evmetia.vemediacodec.common.VEBufferInfoReflect;
import evmetia.vemediacodec.common.VECodecReflect;
import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEMediaCodecException;
import evmetia.vemediacodec.common.VEUtils;
import evmetia.vemediacodec.common.VEVideoInfo;

final class VEMediaDecoder {
	private static final int THREAD_SLEEP_MIN_TIME = 1;
	
	private static final int THREAD_SLEEP_MAX_TIME = 5;
	
	/**
	 * The feeder loop runs until mStopByUser is set or mDecoder becomes null. Each pass happens
	 * under mDecoderMutex, then sleeps outside it so that readVideoFrame, seek and flush can get
	 * the lock.
	 */
	private class VEDecoderThread extends Thread {
		private static final int ERROR_SEEKING = -1;
		
		public volatile boolean mStopByUser = false;
		
		/**
		 * Set once the end-of-stream buffer has been queued; it makes the loop park on
		 * mExtractorMutex. seek clears it.
		 */
		public volatile boolean mSourceEnd = false;
		
		/**
		 * Together with mRemainIndex, this holds an input buffer index that was dequeued but not
		 * filled, so the next pass queues that buffer instead of dequeuing a new one.
		 */
		public volatile boolean mCanReuse = false;
		
		private int mRemainIndex = ERROR_SEEKING;
		
		private long[] mSrcInfo = new long[4];
		
		private void resetSrcInfo() {
			for (int i = 0; i < mSrcInfo.length; i++) {
				mSrcInfo[i] = 0;
			}
		}

		public void run() {

			while (true) {

				int inIndex = ERROR_SEEKING;
				synchronized (mDecoderMutex) {
					if (mStopByUser) {
						break;
					}
					// do nothing if we've stopped the decoder.
					if (mDecoder == null) {
						break;
					}
					// A held index is used first and the hold is cleared, so the codec does not
					// keep a buffer that nobody will ever queue.
					if (mCanReuse && mRemainIndex >= 0
							&& inIndex == ERROR_SEEKING) {
						inIndex = mRemainIndex;
						mCanReuse = false;
						mRemainIndex = -1;
					}
					if (inIndex < 0) {
						inIndex = mDecoderReflect.dequeueCodecInputBuffer(
								mDecoder, 10000);
					}
					// Back-pressure: when 50 timestamps are already waiting, the dequeued index is
					// held for a later pass (see the else branch) rather than being filled.
					if (inIndex >= 0 && listCount() < 50) {

						// The codec now holds input, so flush has work to do.
						mDecoderCanFlush = true;
						resetSrcInfo();
						ByteBuffer inBuffer = null;										
						if(Build.VERSION.SDK_INT > 20)
						{
							inBuffer = mDecoderReflect.getCodecInputBuffer(mDecoder, inIndex);
						}else{
							inBuffer =  mDecoderReflect.getCodecInputBuffers(mDecoder)[inIndex];
						}
						inBuffer.clear();
						inBuffer.position(0);

						try {
							// A pending seek runs here on the feeder thread, while the codec lock
							// is held. The target in milliseconds is turned into microseconds, and
							// the extractor goes to the nearest sync sample.
							if(mVideoNeedsSeek){
								mExtractor.seek(mLastSeekPos*1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
								mFrameInfoList.clear();
								mVideoNeedsSeek = false;
							}
							final VEFrameInfo info = mExtractor.readSample(inBuffer, 0);
							
							if (info != null) {
								if (!info.mLastFrame) {
									// The list stores milliseconds, and the value is multiplied
									// back for the codec, so sub-millisecond precision is lost.
									// For example, 33366 µs becomes 33 ms and is queued as 33000.
									info.mFrameTimeStamp /= 1000;
									insertFrame(info);

									final long timeStamp = info.mFrameTimeStamp*1000;
									mDecoderReflect.queueCodecInputBuffer(mDecoder, inIndex, 0,
											info.mFrameSize, timeStamp, 0);
								} else {
									// An empty input buffer flagged end-of-stream lets the codec
									// drain its remaining output.
									mDecoderReflect.queueCodecInputBuffer(mDecoder,
											inIndex, 0, 0, 0,
											MediaCodec.BUFFER_FLAG_END_OF_STREAM);
									mSourceEnd = true;
								}
							}
							} catch (VEMediaCodecException e) {
								e.printStackTrace();
								// When the read fails, the index is held so the next pass retries
								// with the same buffer.
								mRemainIndex = inIndex;
								mCanReuse = true;
							}

					} else if (inIndex >= 0) {
						mRemainIndex = inIndex;
						mCanReuse = true;
					}
				}

					// After end-of-stream the feeder waits here until seek, stop, close or reset
					// notify it. It then sleeps 5 ms when no buffer was free, or 15 ms after
					// handling one.
					try {
						synchronized (mExtractorMutex) {
							if (mSourceEnd) {
								mExtractorMutex.wait();
							}
						}

						if (inIndex < 0) {
							Thread.sleep(THREAD_SLEEP_MAX_TIME);
						} else {
							Thread.sleep(15);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
	}

	private VECodecReflect mDecoderReflect = null;

	private VEMediaExtractor mExtractor = null;

	/**
	 * Opaque codec handle; every codec call goes through mDecoderReflect with it.
	 */
	private Object mDecoder = null;

	private SurfaceTexture mSurfaceTexture = null;

	private String mFilePath = null;

	private Surface mSurface = null;

	private VEDecoderThread mDecoderThread = null;

	private volatile boolean mThreadStarted = false;

	private volatile boolean mVideoEnd = false;
	
	private volatile boolean mVideoNeedsSeek = false;
	
	/**
	 * Seek target in milliseconds. readVideoFrame leaves frames ending before it unrendered.
	 */
	private long mLastSeekPos;

	private Object mDecoderMutex = new Object();

	private Object mExtractorMutex = new Object();

	private Object mListMutex = new Object();

	/**
	 * Timestamps of queued samples in ascending order. The feeder adds to it and readVideoFrame
	 * removes from it.
	 */
	private List<VEFrameInfo> mFrameInfoList = new ArrayList<VEFrameInfo>();
	
	private long mNativeHandle = 0;
	
	private volatile boolean mDecoderCanFlush = false;
	
	/**
	 * Set by the frame listener and cleared after updateTexImage. releaseOutput waits on it
	 * through mFrameSyncObject.
	 */
	private volatile boolean mFrameReady = false;
	
	private ByteBuffer[] mInputBuffers = null;

	private ByteBuffer[] mOutputBuffers = null;

	/**
	 * True only when open(String, SurfaceTexture) made mSurface, which means close must release
	 * it.
	 */
	private boolean mSurfaceCreateInner = false;

	private final boolean mVideoDecoder;

	private Object mFrameSyncObject = new Object();

	private int mTemp = 0;

	public VEMediaDecoder(boolean bForVideo) {
		if (VEUtils.osVersionLower()) {
			throw new RuntimeException("System version too low!!!");
		}

		mVideoDecoder = bForVideo;
	}

	/**
	 * The listener sets mFrameReady and wakes releaseOutput. The Surface wrapping the texture is
	 * created and owned here.
	 */
	public void open(String filePath, SurfaceTexture surfaceTexture) throws VEMediaCodecException {
		long startTime = System.currentTimeMillis();
		VEUtils.checkNull(surfaceTexture, "SurfaceTexture cannot be null!!!");

		mSurfaceTexture = surfaceTexture;
		mSurfaceTexture
				.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {

					@Override
					public void onFrameAvailable(SurfaceTexture surfaceTexture) {
						final String currentThreadName = Thread.currentThread().getName();
						synchronized (mFrameSyncObject) {
							if (mFrameReady) {
								Log.e("test", "mFrameAvailable already set, frame could be dropped");
							}
							mFrameReady = true;
						
							mFrameSyncObject.notifyAll();
						}

					}

				});

		mSurfaceCreateInner = true;

		open(filePath, new Surface(mSurfaceTexture));
		long endTime = System.currentTimeMillis();
		Log.e("test","dbg VEMediaDecoder open"+ filePath+" cost:"+Math.abs(endTime - startTime));
	}

	public void open(String filePath, Surface surface) throws VEMediaCodecException {

		VEUtils.checkFalse(mVideoDecoder, "Now only support video decoder!!!");
		VEUtils.checkFalse(VEUtils.fileExists(filePath), "The file " + filePath + ", not exists!!!");
		VEUtils.checkNull(surface, "Surface cannot be null!!!");

		mDecoderReflect = new VECodecReflect();

		mExtractor = new VEMediaExtractor(mVideoDecoder);

		VEUtils.checkNull(mExtractor, "MediaExtractor create failed!!!");

		mFilePath = filePath;

		mSurface = surface;

		// The extractor is opened before the codec is created, because the codec's mime type and
		// track format come from it.
		mExtractor.open(mFilePath);

		final String currentThreadName = Thread.currentThread().getName();

		String mime = null;
		if (mVideoDecoder) {
			final VEVideoInfo info = mExtractor.getVideoInfo();
			VEUtils.checkNull(info, "Cannot get video info!!!");
			mime = info.mMime;
		}

		mDecoder = mDecoderReflect.getCodecInstance(mime, true);
		VEUtils.checkNull(mDecoder, "Decoder create failed!!!");

		mDecoderReflect.configCodec(mDecoder, mExtractor.getSelectedTrackFormat(),
				surface, null, 0);

		// A new codec has no input yet, so flush must not run until the feeder supplies some.
		mDecoderCanFlush = false;

		mFilePath = filePath;
		Log.e("test", "dbg" +" VEMediaDecoder open "+ filePath+" currentThread:"+Thread.currentThread().getName());
	}

	/**
	 * Starts the codec and caches its buffer arrays. The feeder thread is created but not started;
	 * readVideoFrame starts it on its first call.
	 */
	public void start() throws VEMediaCodecException {
		VEUtils.checkNull(mDecoder, "Decoder not Init!!!");

		mDecoderReflect.startCodec(mDecoder);

		mInputBuffers = mDecoderReflect.getCodecInputBuffers(mDecoder);

		mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);

		mDecoderThread = new VEDecoderThread();
	}

	/**
	 * Wakes a parked feeder so it can see the stop flag. The codec is stopped under mDecoderMutex
	 * so it cannot race a feeder dequeue or queue.
	 */
	public void stop() {
		if (mDecoderThread != null) {
			mDecoderThread.mStopByUser = true;
		}

		synchronized (mExtractorMutex) {
			mExtractorMutex.notifyAll();
		}

		if (mDecoder != null) {
			synchronized (mDecoderMutex) {
				mDecoderReflect.stopCodec(mDecoder);
			}
		}
	}

	/**
	 * The extractor and codec are released under mDecoderMutex. A feeder still running then sees
	 * mDecoder as null and exits.
	 */
	public void close() {
		clearFrameList();
    	mFilePath = null;
    	if (mDecoderThread != null) {
			mDecoderThread.mStopByUser = true;
		}
    	
    	synchronized (mExtractorMutex) {
    		mExtractorMutex.notifyAll();
    	}
    	
    	mDecoderThread = null;
    	mThreadStarted = false;
    	mVideoEnd = false;
    	    	
		synchronized (mDecoderMutex) {
		if (mExtractor != null) {
			mExtractor.close();
			mExtractor = null;
		}
		
		if (mDecoder != null) {
			mDecoderReflect.releaseCodec(mDecoder);
			mDecoder = null;
		}
		}
		
		if (mSurfaceCreateInner) {
			if(mSurface != null){
				mSurface.release();
				mSurface = null;
			}
			mSurfaceCreateInner = false;
		}
		
		if (mSurfaceTexture != null) {
			mSurfaceTexture.setOnFrameAvailableListener(null);
			mSurfaceTexture = null;
		}
	}

	/**
	 * Replaces the stopped feeder and extractor with new ones for newFilePath while keeping the
	 * configured codec, which is flushed first. If the open fails, mDecoderThread stays null, so
	 * readVideoFrame returns null once the list is empty.
	 */
	public void reset(String newFilePath) {
		long startTime = System.currentTimeMillis();
		boolean bNeedsConfigCodec = false;
		if(mDecoderThread != null){
			mDecoderThread.mStopByUser = true;
		}
		
		synchronized(mExtractorMutex){
			mExtractorMutex.notifyAll();
		}
		
    	mDecoderThread = null;
    	mThreadStarted = false;
    	mVideoEnd = false;
    	
		flush();
		
		if(mExtractor != null){
			mExtractor.close();
			mExtractor = null;
		}
		
		mExtractor = new VEMediaExtractor(mVideoDecoder);
		mFilePath = newFilePath;
		mLastSeekPos = 0;
		
		try {
			mDecoderThread = new VEDecoderThread();
			mExtractor.open(mFilePath);
			if(bNeedsConfigCodec){
				mDecoderReflect.configCodec(mDecoder, mExtractor.getSelectedTrackFormat(),
						mSurface, null, 0);
				mInputBuffers = mDecoderReflect.getCodecInputBuffers(mDecoder);

				mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
			}
		} catch (VEMediaCodecException e) {
			e.printStackTrace();
			mDecoderThread = null;
		}
		long endTime = System.currentTimeMillis();
		Log.e("test","dbg VEMediaDecoder reset "+ mFilePath+" cost:"+Math.abs(endTime - startTime));
	}

	private native int nativeReadVideoSample(long aNativeHandle,
			ByteBuffer aByteBuffer, long[] aSrcInfo);

	/**
	 * Keeps polling every 5 ms until the codec returns a real output index. On
	 * INFO_OUTPUT_BUFFERS_CHANGED it refreshes the cached array, and every other negative code is
	 * simply retried.
	 */
	private int dequeOutputBuffer(Object bufInfo) {
		int outIndex = mDecoderReflect.dequeueCodecOutputBuffer(
			    	mDecoder, bufInfo,
			   		10000);
		if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
		}
		while (outIndex < 0) {
			try {
				Thread.sleep(THREAD_SLEEP_MAX_TIME);
				outIndex = mDecoderReflect.dequeueCodecOutputBuffer(mDecoder, bufInfo,
						10000);
				if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					mOutputBuffers = mDecoderReflect.getCodecOutputBuffers(mDecoder);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mDecoderCanFlush = true;
		return outIndex;
	}
    
	/**
	 * The buffer is rendered only when a surface exists and render is true. When the target is a
	 * SurfaceTexture, a 50 ms wait for onFrameAvailable follows; if no frame arrives, it returns
	 * without updateTexImage and leaves mFrameReady false.
	 */
	private void releaseOutput(int outIndex, boolean render) {
		if (outIndex >= 0) {
			mDecoderReflect.releaseCodecOutputBuffer(mDecoder,
					outIndex,
					mSurface != null && render);

			if (mSurfaceTexture != null && render) {
				synchronized (mFrameSyncObject) {
					while (!mFrameReady) {
						try {
							// Wait for onFrameAvailable() to signal us.
							// Use a timeout so a missing frame doesn't stall.
							mFrameSyncObject.wait(50);
							if (!mFrameReady) {
								return;
							}
						} catch (InterruptedException ie) {
							// shouldn't happen
							throw new RuntimeException(ie);
						}
					}

				}
				
				try {
					mSurfaceTexture.updateTexImage();
				} catch (Exception e) {
					Log.e("test","dbg updateTexImage exception:"+e.getMessage());
				}
				
				mFrameReady = false;
			}

		}
	}

	public VEFrameInfo readVideoFrame() {
		// The feeder is started lazily, only once per thread object.
		if (!mThreadStarted && mDecoderThread != null) {
			mDecoderThread.start();
			mThreadStarted = true;
		}
		VEFrameInfo headFrame;

		if (mDecoder == null || mVideoEnd) {
			return null;
		}

		// Wait until a queued frame is available.
		do {
			headFrame = removeHeadFrame();
			if (headFrame == null) {
				// Returns null when the feeder is gone, or when the source has ended and no
				// timestamps remain.
				if (mDecoderThread == null || mDecoderThread.mSourceEnd) {
					// Decoder is released or file is read end.
					return null;
				}

				try {
					Thread.sleep(THREAD_SLEEP_MAX_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} while (headFrame == null);

		final String currentThreadName = Thread.currentThread().getName();

    	Object bufInfo = VEBufferInfoReflect.getBuffInfoInstance();
    	int outIndex = dequeOutputBuffer(bufInfo);
    	final int sampleFlags = VEBufferInfoReflect.getBuffInfoFlags(bufInfo);
    	final int sampleSize = VEBufferInfoReflect.getBuffInfoSize(bufInfo);

		// Flags equal to exactly end-of-stream (4) mean the buffer is not rendered. Flags of 5,
		// which is end-of-stream plus the key-frame bit, end the video but still draw the frame.
		mVideoEnd = MediaCodec.BUFFER_FLAG_END_OF_STREAM == (sampleFlags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		boolean bAbandoned = (mVideoEnd && sampleFlags == MediaCodec.BUFFER_FLAG_END_OF_STREAM);    	
    	
    	if (mVideoEnd || (mDecoderThread.mSourceEnd && listCount() == 0)) {
			mVideoEnd = true;
		}

		
		try {
			
			// Frames that end before the seek target are decoded but not drawn. For example, after
			// seeking to 1000 ms with a sync frame at 800, a frame at 900 with span 33 ends at 933
			// and is skipped, while a frame at 967 ends at 1000 and is rendered.
			releaseOutput(
					outIndex,
					headFrame.mFrameTimeStamp + headFrame.mFrameTimeSpan >= mLastSeekPos
							&& !bAbandoned);			
		} catch (Exception e) {
			Log.e("test","dbg readVideoFrame mVideoEnd="+mVideoEnd+" flag="+sampleFlags+"justend="+bAbandoned);
		}
		
		// The frame's own span is the default. Otherwise the span is the gap to the next recorded
		// timestamp; for example, 1033 − 1000 gives 33.
		long span = headFrame.mFrameTimeSpan;

		// Calculate time span, if read to end then make time span reach the
		// end of the last frame.
		synchronized (mListMutex) {
			final int curSize = mFrameInfoList.size();
			if (curSize > 0) {
				final VEFrameInfo headInfo = mFrameInfoList.get(0);
				if (headInfo != null
						&& headInfo.mFrameTimeStamp > headFrame.mFrameTimeStamp) {
					
				}
				span = (headInfo.mFrameTimeStamp - headFrame.mFrameTimeStamp);
				
			}
		}

		// At the end, the span is stretched to cover the last remaining recorded frame, which is
		// then removed from the list.
		if (mVideoEnd) {
			final VEFrameInfo lastFrame = removeLastFrame();
			if (lastFrame != null) {
				span = lastFrame.mFrameTimeStamp + lastFrame.mFrameTimeSpan
						- headFrame.mFrameTimeStamp;
			}
		}
		
		Log.e("test","dbg readVideoFrame returned "+" ts="+headFrame.mFrameTimeStamp +" span="+ span);

		return new VEFrameInfo(sampleSize, sampleFlags,
				headFrame.mFrameTimeStamp, span, mVideoEnd);
	}

	/**
	 * Only records the request: it flushes, stores the target in milliseconds, and clears source
	 * end so that a parked feeder wakes and performs the extractor seek.
	 */
	public void seek(long seekPos) throws VEMediaCodecException {
		synchronized (mDecoderMutex) {
			flush();
			
			mLastSeekPos = seekPos;
			mVideoEnd = false;	
			mVideoNeedsSeek = true;
			if (mDecoderThread != null) {
				mDecoderThread.mSourceEnd = false;
			}
			synchronized (mExtractorMutex) {
				mExtractorMutex.notifyAll();
			}
		}
	}

	/**
	 * The codec is flushed only if it has taken input or given output since the last flush, and
	 * the return value says whether that happened. A held input index is dropped, because after a
	 * flush the codec owns every buffer again.
	 */
	public boolean flush() {
		boolean bNeedsConfigCodec = false;
		synchronized (mDecoderMutex) {
			if (mDecoder != null) {
				if (mDecoderCanFlush) {
					mDecoderReflect.flushCodec(mDecoder);
					mDecoderCanFlush = false;
					bNeedsConfigCodec = true;
				}

				if (mDecoderThread != null && mDecoderThread.mCanReuse) {
					mDecoderThread.mRemainIndex = -1;
					mDecoderThread.mCanReuse = false;
				}
			}

			clearFrameList();
		}
		return bNeedsConfigCodec;
	}

	private void clearFrameList() {
		synchronized (mListMutex) {
			mFrameInfoList.clear();
		}
	}

	private VEFrameInfo removeHeadFrame() {
		synchronized (mListMutex) {
			int curSize = mFrameInfoList.size();
			if (curSize > 0) {
				return mFrameInfoList.remove(0);
			}
			return null;
		}
	}

	private VEFrameInfo removeLastFrame() {
		synchronized (mListMutex) {
			int curSize = mFrameInfoList.size();
			if (curSize > 0) {
				return mFrameInfoList.remove(mFrameInfoList.size() - 1);
			}
			return null;
		}
	}

	/**
	 * Samples come in decode order but output comes in presentation order, so the new entry goes
	 * before the first strictly later timestamp. For example, [0, 66] plus 33 gives [0, 33, 66],
	 * and equal timestamps go after the existing ones.
	 */
	private void insertFrame(VEFrameInfo info) {
		synchronized (mListMutex) {
			final int count = mFrameInfoList.size();
			for (int i = 0; i < count; ++i) {
				final VEFrameInfo curFrame = mFrameInfoList.get(i);
				if (curFrame.mFrameTimeStamp > info.mFrameTimeStamp) {
					mFrameInfoList.add(i, info);
					return;
				}
			}
			mFrameInfoList.add(info);
		}
	}

	private int listCount() {
		synchronized (mListMutex) {
			return mFrameInfoList.size();
		}
	}

	/**
	 * Writes the buffer's remaining bytes to a file under /mnt/sdcard, replacing any existing file
	 * with that name.
	 */
	public static void write(ByteBuffer b, String filename) throws IOException {
		File file = new File("/mnt/sdcard", filename);

		if (file.exists())
			file.delete();
		file.createNewFile();

		FileOutputStream fc = new FileOutputStream(file);
		FileChannel ft = fc.getChannel();

		ft.write(b);
		ft.close();
	}

}
