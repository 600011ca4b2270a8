package evmetia.vemediacodec.decoder;

import java.nio.ByteBuffer;

import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEMediaCodecException;
import evmetia.vemediacodec.common.VEMediaExtractorReflect;
import evmetia.vemediacodec.common.VEMediaFormatReflect;
import evmetia.vemediacodec.common.VEUtils;
import evmetia.vemediacodec.common.VEVideoInfo;

/**
 * Wraps the platform MediaExtractor through reflection and serves samples from exactly one track,
 * the first video or audio track found in the file.
 */
final class VEMediaExtractor {
    private static final String VIDEO_MIME_PREFIX = "video/";
    private static final String AUDIO_MIMI_PREFIX = "audio/";

    private final boolean mLoadForVideo;
    private Object mMediaExtractor;
    private Object mNeededTrackFormat;
    private VEVideoInfo mVideoInfo;

    private int mNeededTrackIndex = -1;
    private boolean mTrackSelected = false;
    private volatile boolean mSampleEnd = false;
    
    /**
     * @param bLoadVideo if bLoadVideo is true means extractor load for video track,
     *                   otherwise it loads for audio track
     */
    public VEMediaExtractor(boolean bLoadVideo) {
    	mLoadForVideo = bLoadVideo;
    }
    
    /**
     * <pre>
     * This method init android MediaExtractor and select one track according to mLoadForVideo.
     *
     * This method MUST be called before {@link #readSample}
     * After read all media frames, MUST call {@linkplain #close} to release VEMediaExtractor's resource.
     * </pre>
     *
     * @param filePath media source file
     *
     * @throws VEMediaCodecException
     */
    public void open(String filePath) throws VEMediaCodecException {
        // Checks throw when the condition is true, so this rejects a second open without an
        // intervening close.
        VEUtils.checkTrue(mTrackSelected,
                "The Instance has already set datasource!!!");
        VEUtils.checkFalse(VEUtils.fileExists(filePath),
                "The file: " + filePath + ", not exists!!!");
        
        mMediaExtractor = VEMediaExtractorReflect.getExtractorInstance();
        VEUtils.checkNull(mMediaExtractor,
                "Init Android MediaExtractor failed!!!");
        
        VEMediaExtractorReflect.setExactorDataSource(mMediaExtractor, filePath);
        
        int trackCount = VEMediaExtractorReflect.getExactorTrackCount(mMediaExtractor);
        VEUtils.checkTrue(trackCount <= 0,
                "The file: " + filePath + ", is not a media file!!!");
        
        // Only the first matching track is taken; later tracks of the same kind are ignored.
        for (int index = 0; index < trackCount; ++index) {
        	Object trackFormat = VEMediaExtractorReflect.getExactorTrackFormat(mMediaExtractor, index);
        	if (null == trackFormat) {
        		continue;
        	}
        	
        	String mimeType = VEMediaFormatReflect.getFormatMime(trackFormat);
        	if (mimeType == null) {
        		continue;
        	}
        	// Lowercased so the prefix match also accepts mixed-case MIME strings.
        	mimeType = mimeType.toLowerCase();
        	
        	boolean bFoundNeededTrack = (mLoadForVideo && mimeType.startsWith(VIDEO_MIME_PREFIX)) ||
        								(!mLoadForVideo && mimeType.startsWith(AUDIO_MIMI_PREFIX));
        	
        	if (bFoundNeededTrack) {
        		mNeededTrackFormat = trackFormat;
        		mNeededTrackIndex = index;
        		break;
        	}
        }
        
        // mNeededTrackIndex stays -1 only when no track matched, since the loop sets it together
        // with the format.
        VEUtils.checkTrue(-1 == mNeededTrackIndex,
                "The file: " + filePath + ", don't contain "+ (mLoadForVideo ? "video" : "audio") +" track!!!");
        
        VEMediaExtractorReflect.selectExactorTrack(mMediaExtractor, mNeededTrackIndex);
        mTrackSelected = true;
    }

    /**
     * <pre>
     * This method release VEMediaExtractor's resource.
     *
     * There must be a match between open and close.
     * </pre>
     * */
    public void close() {
        // The extractor is released only when open got as far as selecting a track; an open that
        // failed earlier leaves the extractor unreleased and only clears the fields.
        if (mTrackSelected) {
        	VEMediaExtractorReflect.unselectExactorTrack(mMediaExtractor, mNeededTrackIndex);
        	VEMediaExtractorReflect.releaseExactor(mMediaExtractor);
        }
        
        // Resetting every field lets the same instance be opened again.
        mMediaExtractor = null;
        mNeededTrackFormat = null;
        mVideoInfo = null;
        mNeededTrackIndex = -1;
        mTrackSelected = false;
        mSampleEnd = false;
    }

    /**
     * <pre>
     * This method has only a simple call the Android API of
     * readSampleData(ByteBuffer byteBuf, int offset).
     * </pre>
     *
     * @param buffer buffer to read the sample into
     * @param offset offset of the buffer
     * @return VEFrameInfo contains size、flag and sampletime of the frame or EOS.
     *
     * @throws VEMediaCodecException
     */
    public VEFrameInfo readSample(ByteBuffer buffer, int offset) throws VEMediaCodecException {
        VEUtils.checkFalse(mTrackSelected, "Android MediaExtractor not init!!!");
        VEUtils.checkNull(mMediaExtractor, "Android MediaExtractor not init!!!");

        // Once end of stream is seen, every later call returns an EOS frame without touching the
        // extractor until seek or close clears the flag.
        if (mSampleEnd) {
            return new VEFrameInfo(0, 0, 0, 0, true);
        }

        // Validated after the EOS check, so a null buffer is accepted while at end of stream.
        VEUtils.checkTrue(null == buffer || offset < 0, 
        		"Buffer is null or Offset little than zero!!!");

        int sampleSize = VEMediaExtractorReflect.readExactorSampleData(mMediaExtractor, buffer, offset);
        
        // The platform reports no more samples as a negative size; zero is treated as end of
        // stream as well.
        if (sampleSize <= 0) {
            mSampleEnd = true;
            return new VEFrameInfo(0, 0, 0, 0, true);
        }

        // Flags and time are read before advancing because they describe the sample just copied
        // into the buffer.
        int sampleflag = VEMediaExtractorReflect.getExactorSampleFlags(mMediaExtractor);
        long sampleTime = VEMediaExtractorReflect.getExactorSampleTime(mMediaExtractor);
        
        VEMediaExtractorReflect.advanceExactor(mMediaExtractor);

        // mSampleEnd is always false here, so a returned frame carrying data is never marked EOS.
        return new VEFrameInfo(sampleSize, sampleflag, sampleTime, 0, mSampleEnd);
    }

    public boolean sampleEnd() {
    	return mSampleEnd;
    }
    
    /**
     * <pre>
     * Seek a time to start from.
     * MUST be called after select avtrack, and cannot exceed the duration of the media source.
     * Supported seek modes are 0, 1 and 2.
     * </pre>
     *
     * @param timeUs the time to start from
     * @param mode search sync frame mode
     *
     * @throws VEMediaCodecException
     */
    public void seek(long timeUs, int mode) throws VEMediaCodecException {
    	VEUtils.checkFalse(mTrackSelected, "Android MediaExtractor not init!!!");
        VEUtils.checkNull(mMediaExtractor, "Android MediaExtractor not init!!!");
    	VEUtils.checkFalse(mLoadForVideo, "Now only support seek video");
    	// Modes 0, 1 and 2 are passed straight to the platform seek as its sync mode.
    	VEUtils.checkTrue(mode != 2 &&
    					  mode != 1 &&
    					  mode != 0,
                "This seek mode(" + mode + ") not support!!!");
        
        VEVideoInfo videoInfo = getVideoInfo();
        long duration = videoInfo.mDurationUS;
        // A negative duration rejects every seek; seeking exactly to the duration is allowed.
        VEUtils.checkTrue((timeUs > duration) || (duration < 0L),
                "Cannot seek to(" + timeUs + ")!!!");
        
    	VEMediaExtractorReflect.seekExactor(mMediaExtractor, timeUs, mode);
    	
    	// Clearing the flag lets readSample resume after a seek that followed end of stream.
    	mSampleEnd = false;
    }
    
    /**
     * <pre>
     * Returns the format of the selected track.
     * </pre>
     */
    public Object getSelectedTrackFormat() {
    	return mNeededTrackFormat;
    }

    /**
     * <pre>
     * This method parses the media file selected information.
     * MUST be called after open media file.
     * </pre>
     *
     * @return VEVideoInfo maintains the media file selected information.
     * 
     * @see VEVideoInfo
     */
    public VEVideoInfo getVideoInfo() {
    	// Returns null for audio extractors and before open, so seek relies on the video-only
    	// check above.
    	if (!mLoadForVideo || !mTrackSelected) {
    		return null;
    	}
    	
        // Built once from the selected format and cached until close.
        if (null == mVideoInfo) {
        	String mime = VEMediaFormatReflect.getFormatMime(mNeededTrackFormat);
        	int width = VEMediaFormatReflect.getFormatWidth(mNeededTrackFormat);
        	int height = VEMediaFormatReflect.getFormatHeight(mNeededTrackFormat);
        	int colorFormat = VEMediaFormatReflect.getFormatColorFormat(mNeededTrackFormat);
        	int bitRate = VEMediaFormatReflect.getFormatBitRate(mNeededTrackFormat);
        	long duration = VEMediaFormatReflect.getFormatDuration(mNeededTrackFormat);
        	int iFrameInterval = VEMediaFormatReflect.getFormatIFrameInterval(mNeededTrackFormat);
        	int maxInputSize = VEMediaFormatReflect.getFormatMaxInputSize(mNeededTrackFormat);
        	
            // The frame rate is passed as 0.0f rather than read from the format.
            mVideoInfo = new VEVideoInfo(mime, width, height, colorFormat, 0.0f, 
            		bitRate, duration, iFrameInterval, maxInputSize); 
        }

        return mVideoInfo;
    }
}
