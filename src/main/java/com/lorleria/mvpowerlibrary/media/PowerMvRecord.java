/*
 * Records rendered frames and audio into a video file through a Recorder made by
 * DefaultRecorderFactory, with an optional bitmap watermark in the bottom-right corner. The
 * texture listener drives the work. Each texture or audio callback first drains a queue of pending
 * Runnables and then hands its data to the current recorder, so start and stop requests posted
 * through runOnDraw run on the callback's thread just before the next frame. startRecord builds
 * the H.264 and AAC formats, creates the recorder, prepares the watermark pixels and queues the
 * real start; stopRecord queues the stop.
 */
package com.lorleria.mvpowerlibrary.media;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.lorleria.media.DefaultRecorderFactory;
import com.lorleria.media.Recorder;
import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;
import com.lorleria.mvpowerlibrary.common.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class PowerMvRecord {
	
	private static final String VIDEOFORMAT_MIME_TYPE = "video/avc";
	public static final int VIDEOFORMAT_FRAMES_PER_SECOND = 25;
	private static final int VIDEOFORMAT_IFRAME_INTERVAL = 1;
    /**
     * Bits per pixel per frame used for the bitrate: for 540x960 at 25 fps, 0.25 * 25 * 540 * 960
     * = 3,240,000 bits/s.
     */
    private static final float BPP = 0.25f;
    private static final String AUDIOFORMAT_MIME_TYPE="audio/mp4a-latm";
    private static final int AUDIOFORMAT_SAMPLE_RATE = 44100;
    private static final int AUDIOFORMAT_BIT_RATE = 64000;   
    private int mVideoHeight = 1280;
    private int mVideoWidth = 720;
    private int mWaterMargin = 20;
    /**
     * 15 masks the low four bits, so x & ~15 rounds down to a multiple of 16 and (x + 15) & ~15
     * rounds up.
     */
    private int MASK_SIZE = 15;
    
	private Recorder mRecorder;
	private DefaultRecorderFactory mRecorderFactory;
	private com.lorleria.opengl.Package mPackage;
	/**
	 * Pending tasks, guarded by the queue's own monitor; filled by runOnDraw and emptied by the
	 * listener callbacks and stopProducer.
	 */
	private Queue<Runnable> mRunOnDraw;
	private boolean mIsSupportGL3;
	private Bitmap mWaterMakerIcon;
	private ImageInfo mWaterMakerInfo;
	private String mVideoPath;
	
	@SuppressWarnings("deprecation")
	public PowerMvRecord(Context context,String strVideopath) {
		this.mVideoPath = strVideopath;
		this.mRunOnDraw = new LinkedList<Runnable>();
		this.mRecorderFactory = new DefaultRecorderFactory(context);		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits; the test is strictly
		// greater, so a device reporting exactly 0x30000 takes the smaller size cap in
		// selectVideoFormat.
		this.mIsSupportGL3 = (info.reqGlEsVersion > 0x30000);

	}
	
	private OnTextureAvailableListener mTextureListener = new OnTextureAvailableListener(){

		@Override
		public void onTextureAvailable(int texture, long timeStamp) {

			// Queued tasks run before this frame is added, so a queued start is already in effect
			// for this frame and a queued stop drops it.
			synchronized (mRunOnDraw) {
				while(mRunOnDraw != null
						&& !mRunOnDraw.isEmpty()
					&& mRunOnDraw.size() != 0){
					mRunOnDraw.poll().run();
				}
			}
			// The field is read once after the drain; if a drained stop task just cleared it, the
			// frame is skipped.
			final Recorder r = mRecorder;
			if (r!= null && !r.addVideoTexture(texture, timeStamp))
                Log.e("record", "failed add video texture!!!!");
		}

		@Override
		public void onAudioAvailable(ByteBuffer audiobuffer, long timestamp) {
			synchronized (mRunOnDraw) {
				while(mRunOnDraw != null
						&& !mRunOnDraw.isEmpty()
					&& mRunOnDraw.size() != 0){
					mRunOnDraw.poll().run();
				}
			}
			final Recorder r = mRecorder;
			if(r != null && !r.addAudioFrameBuffer(audiobuffer, timestamp))
				Log.e("record", "failed add audio!!!!");
		}
		
	};

	public void setVideoPath(String strVideoPath)
	{
		this.mVideoPath = strVideoPath;
	}
	
	/**
	 * A new WeakReference is made on each call, but this object holds the listener strongly, so
	 * the reference stays valid while this instance lives.
	 */
	public WeakReference<OnTextureAvailableListener> getmTextureListener() 
	{
		return new WeakReference<OnTextureAvailableListener>(mTextureListener);
	}

	/**
	 * Sizes under 540x960 are rounded down to multiples of 16, e.g. 480x854 becomes 480x848; any
	 * other size, including zero or negative, falls back to 540x960.
	 */
	public void setViderSize(int width, int height) {
		if ( width < 540 && height < 960 && width > 0 && height > 0) {
			this.mVideoWidth  = (width  & (~MASK_SIZE));
			this.mVideoHeight = (height & (~MASK_SIZE));
		} else {
			this.mVideoHeight = 960;
			this.mVideoWidth  = 540;					
		}
	}
	
	/**
	 * Returns the first encoder in MediaCodecList order that lists the MIME type, compared
	 * case-insensitively, or null if none does.
	 */
	private static MediaCodecInfo selectCodec(String mimeType) {
		int nbCodecs = MediaCodecList.getCodecCount();
	  	for (int i = 0; i < nbCodecs; i++) {
	        MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
	        if (!mci.isEncoder()) {
	            continue;
	        }

	        String[] types = mci.getSupportedTypes();
	        for (int j = 0; j < types.length; j++) {
	            if (types[j].equalsIgnoreCase(mimeType)) {
	            	return mci;
	            }
	        }
	    }
	    return null;		
	}
	
	
	public boolean startRecordNoAudio() {
		boolean bSucceed = false;
		// An existing file at the path is deleted before recording starts.
		File delfile = new File(mVideoPath);
		if (delfile.exists())
			delfile.delete();
				
		MediaFormat videoFormat = selectVideoFormat();
		if (null == mVideoPath || null==videoFormat) return false;
		
		do {
			Recorder recorder = mRecorderFactory.create(videoFormat, null);
			if (recorder == null)
				break;
			this.mRecorder = recorder;
			// Only queues the start; the recorder writes nothing until the next listener callback
			// drains the queue, even though true is returned now.
			runOnDraw(new Runnable () {
				public void run() {
					if(mRecorder.start(mVideoPath))
						Log.e("789456", "start recorder!!!");
					else
						Log.e("123456", "cannot start recorder!!!");
				}
			});			
			bSucceed = true;
		} while(false);		
		return bSucceed;		
	}
	
	public void setWaterMakerIcon(Bitmap b) {
		// If scaleImage returns a different bitmap, the source is recycled, so the caller must not
		// use it after this call.
		this.mWaterMakerIcon = FileUtils.scaleImage(b, 106, 29);
		if ( this.mWaterMakerIcon != b)
		{
			b.recycle();
		}
		
	}
	/**
	 * Same flow as startRecordNoAudio, but it also adds an audio stream and prepares the
	 * watermark. setWaterMakerIcon must be called first, because setWatermark reads
	 * mWaterMakerIcon. It returns false if the path is null, the recorder cannot be created or the
	 * audio stream is refused.
	 */
	public boolean startRecord() {
		boolean bSucceed = false;
		File delfile = new File(mVideoPath);
		if (delfile.exists())
			delfile.delete();
				
		MediaFormat videoFormat = selectVideoFormat();
		MediaFormat audioFormat = selectAudioFormat();

		if (   null == mVideoPath
			|| (null==videoFormat && null==audioFormat) )
			return false;
		
		do {
			Recorder recorder = mRecorderFactory.create(videoFormat, null);
			if (recorder == null || (null!=audioFormat && !recorder.addAudioStream(audioFormat)))
				break;
			// Runs after selectVideoFormat has possibly changed the video size, so the margin and
			// the choice of scaling branch use the final size.
			setWatermark();
			this.mRecorder = recorder;
			runOnDraw(new Runnable () {
				public void run() {
					Log.e("123456", "start recorder!!!");
					Thread.currentThread();
					if(mRecorder.start(mVideoPath)) {
						Log.e("789456", "start recorder!!!");
						if (mWaterMakerInfo != null) {
							// Bottom-right placement: on a 540x960 video with a 106x29 mark and a
							// margin of 20, x = 540-106-20 = 414 and y = 960-29-20 = 911.
							mRecorder.setWatermarkPosition(mVideoWidth - mWaterMakerInfo.width - mWaterMargin , mVideoHeight - mWaterMakerInfo.height - mWaterMargin);
							// The last argument is the row stride, equal to the width because
							// getPixels packed the rows with no padding.
							mRecorder.setWatermark(mWaterMakerInfo.buffer, mWaterMakerInfo.width, mWaterMakerInfo.height,mWaterMakerInfo.width);
						}
					}
					else
						Log.e("123456", "cannot start recorder!!!");
				}
			});			
			bSucceed = true;
		} while(false);		
		return bSucceed;		
	}
	
	@TargetApi(16)
	private MediaFormat selectAudioFormat() {
		// Created with one channel, then KEY_CHANNEL_COUNT overrides it to 2, giving stereo 44.1
		// kHz AAC-LC at 64 kbps.
		MediaFormat format = MediaFormat.createAudioFormat(AUDIOFORMAT_MIME_TYPE,AUDIOFORMAT_SAMPLE_RATE,1);
       	format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
       	format.setInteger(MediaFormat.KEY_CHANNEL_MASK , AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT);
       	format.setInteger(MediaFormat.KEY_BIT_RATE,AUDIOFORMAT_BIT_RATE);
       	format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
		
       	return format;
    }
	
	@TargetApi(16)
	private MediaFormat selectVideoFormat() {
		MediaCodecInfo mci = selectCodec(VIDEOFORMAT_MIME_TYPE);
		int[] colorFormats = new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
				   						MediaCodecInfo.CodecCapabilities.COLOR_Format32bitARGB8888,
				   						MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
				   						MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
				   						};
		
		MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType(VIDEOFORMAT_MIME_TYPE);
		int idx = -1;
		// Picks the earliest entry of the preference list that the encoder supports; idx indexes
		// the preference list, not caps.colorFormats.
		for (int i = 0; i < colorFormats.length && idx < 0; i++)
			for (int m = 0; m < caps.colorFormats.length && idx < 0; m++)
				if (colorFormats[i] == caps.colorFormats[m])
					idx = i;
		if (idx == -1)
			return null;
		Log.e("foundIndex", "foundIndex = " + idx);
		if (colorFormats[idx] != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
			// non-surface input: cap the size and round it up to a multiple of 16
			if (this.mIsSupportGL3) {
				// The fields themselves are overwritten. For example, 540x960 with GL3: 518400 >
				// 307200, so fscale = max(1.125, 1.5) = 1.5, which gives 360x640 and then, after
				// rounding, 368x640.
				if (mVideoWidth * mVideoHeight > 480*640) {
					float fscale = Math.max(mVideoWidth / 480f, mVideoHeight / 640f);
					this.mVideoWidth  = (int)((float)mVideoWidth / fscale);
					this.mVideoHeight = (int)((float)mVideoHeight / fscale);
				} 		
				this.mVideoWidth  = (this.mVideoWidth + MASK_SIZE) & ~MASK_SIZE;
				this.mVideoHeight = (this.mVideoHeight + MASK_SIZE) & ~MASK_SIZE;
			} else {
				if (mVideoWidth * mVideoHeight > 360*480) {
					float fscale = Math.max(mVideoWidth / 360f, mVideoHeight / 480f);
					this.mVideoWidth  = (int)((float)mVideoWidth / fscale);
					this.mVideoHeight = (int)((float)mVideoHeight / fscale);
				} 		
				this.mVideoWidth  = (this.mVideoWidth + MASK_SIZE) & ~MASK_SIZE;
				this.mVideoHeight = (this.mVideoHeight + MASK_SIZE) & ~MASK_SIZE;
			}
		}
		MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEOFORMAT_MIME_TYPE, mVideoWidth, mVideoHeight);
        int bit_rate = (int)(BPP * (float)VIDEOFORMAT_FRAMES_PER_SECOND * (float)mVideoWidth * (float)mVideoHeight);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bit_rate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEOFORMAT_FRAMES_PER_SECOND);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormats[idx]);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VIDEOFORMAT_IFRAME_INTERVAL);
		
		return videoFormat;
	}
	
	public interface OnRecordListener {
		void onStop();
	}
	
	/**
	 * Does nothing, and never calls the listener, when no recorder exists; otherwise the stop and
	 * onStop run on the next callback's thread.
	 */
	public void stopRecord(final OnRecordListener l) {
		if (mRecorder != null) {
			runOnDraw(new Runnable() {
				public void run() {
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder = null;
					}
					if (l != null)
						l.onStop();
				}
			});
		}
	}
	
    /**
     * Queues the same stop as stopRecord, then drains the queue at once on the caller's thread, so
     * the stop and any other pending tasks finish before this returns.
     */
    public void stopProducer(final OnRecordListener l) {
		if (mRecorder != null) {
			runOnDraw(new Runnable() {
				public void run() {
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder = null;
					}
					if (l != null)
						l.onStop();
				}
			});			
			synchronized (mRunOnDraw) {
				while(mRunOnDraw != null
						&& !mRunOnDraw.isEmpty()
					&& mRunOnDraw.size() != 0){
					mRunOnDraw.poll().run();
				}
			}				
		}    	
	}

	public void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}
	
	
	/**
	 * ARGB换成ABGR
	 */
	public static Bitmap ARGB2ABGR(Bitmap img) {
		int width = img.getWidth();
		int height = img.getHeight();
		int[] bitmapArray = new int[width * height];
		int[] bitmapArrayTemp = new int[width * height];
		img.getPixels(bitmapArray, 0, width, 0, 0, width, height);
		for (int i = 0; i < width * height; i++) {
			int bmpIn = bitmapArray[i];
		    int a = (bmpIn & 0xFF000000) >> 24;
            int b = (bmpIn & 0x00FF0000) >> 16;
            int g = (bmpIn & 0x0000FF00) >> 8;
            int r = (bmpIn & 0x000000FF);
            bmpIn = a << 24 | r << 16 | g << 8 | b;
			bitmapArrayTemp[i]= bmpIn;
		}

		return Bitmap.createBitmap(bitmapArrayTemp, 0, width, width, height,
				Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Packed pixel rows of the prepared watermark, ready to pass to the recorder.
	 */
	private class ImageInfo {
		public int width;
		public int height;
		public int[] buffer;
	}
	
	private void setWatermark() {
		Bitmap drawableBitmap = null;
		// Only at exactly 540x960 is the icon used unscaled and without the channel swap,
		// converted to ARGB_4444.
		if (mVideoHeight == 960 && mVideoWidth == 540 ) {
			mWaterMargin = 20;
			drawableBitmap = mWaterMakerIcon.copy(Bitmap.Config.ARGB_4444, true);		
		} else {
			int swidth = mWaterMakerIcon.getWidth();
            int sheight = mWaterMakerIcon.getHeight();
            Bitmap.Config bmpConfig = mWaterMakerIcon.getConfig();
            // Other sizes use a 212x58 version with the margin scaled to the width, e.g. width 368
            // gives 20*368/540 = 13.
            Bitmap scaleBitmap = FileUtils.scaleImage(mWaterMakerIcon, 212, 58);
            mWaterMargin = 20 * mVideoWidth / 540;
            drawableBitmap = PowerMvRecord.ARGB2ABGR(scaleBitmap);
            scaleBitmap.recycle();
		}
		
		if (drawableBitmap != null) {
			int mwidth = drawableBitmap.getWidth();
			int mheight = drawableBitmap.getHeight();
			int[] pixels = new int[mwidth * mheight];
			// The pixels are copied out before the bitmap is recycled, so the ImageInfo does not
			// depend on it.
			drawableBitmap.getPixels(pixels, 0, mwidth, 0, 0, mwidth, mheight);		
			drawableBitmap.recycle();
			
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.buffer = pixels;			
			imageInfo.width  = mwidth;
			imageInfo.height = mheight;
			
			this.mWaterMakerInfo = imageInfo;
		}
	}
	
}
