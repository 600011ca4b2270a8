/*
 * Plain holder for one frame's size, flags, timestamp, time span and last-frame marker. The fields
 * are public and set by the constructor, and toString formats them for logging.
 */
package evmetia.vemediacodec.common;

/**
 * Frame information class
 * 
 */
public final class VEFrameInfo {
	// Frame Size
	public int mFrameSize;
	// Frame Flag
	public int mFrameFlag;
	// Frame TimeStamp
	public long mFrameTimeStamp;
	// Frame TimeSpan
	public long mFrameTimeSpan;
	// Is Last Frame
	public boolean mLastFrame;

	public VEFrameInfo(int size, int flag, long timeStamp, long timeSpan,
			boolean lastFrame) {
		super();
		this.mFrameSize = size;
		this.mFrameFlag = flag;
		this.mFrameTimeStamp = timeStamp;
		this.mFrameTimeSpan = timeSpan;
		this.mLastFrame = lastFrame;
	}

	@Override
	public String toString() {
		// For example, this produces "[FrameSize: 1024, FrameFlag: 1, TimeStamp= 40000, TimeSpan=
		// 40000, LastFrame: false]".
		return "[FrameSize: " + mFrameSize + ", FrameFlag: " + mFrameFlag
				+ ", TimeStamp= " + mFrameTimeStamp + ", TimeSpan= "
				+ mFrameTimeSpan + ", LastFrame: " + mLastFrame + "]";
	}
}
