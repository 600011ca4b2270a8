/*
 * Wraps a native media player behind Android's MediaPlayerControl. A Java-side State decides which
 * control calls reach the native methods. Options set with setOption are collected in one Bundle
 * and handed to native code only at prepareAsync. Native code calls notifyEvent, and
 * NotificationHandler replays each event on the chosen Looper, where it updates the prepared flag,
 * seek and pause capability and buffer percentage, then calls the matching listener. The expected
 * order is: construct, set a data source or custom source and a surface, set options,
 * prepareAsync, start, and finally release. Private static helpers list MediaCodec decoders, pick
 * a hardware one and read the CPU name for logging.
 */
package com.melsatra.arplayer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@SuppressWarnings({"unused", "SameParameterValue"})
public class ARPlayer implements MediaController.MediaPlayerControl
{
    // Also used for the log lines of NativeLibsLoader and NotificationHandler; CustomSource has
    // its own tag.
    private static final String TAG = "ARPlayer_java";

    public static final int AR_PLAYER_MEDIA_INFO_BUFFERING_START = 1;
    public static final int AR_PLAYER_MEDIA_INFO_BUFFERING_END = 2;
    public static final int AR_PLAYER_MEDIA_INFO_BUFFERING_PROGRESS = 3;
    public static final int AR_PLAYER_MEDIA_INFO_DECODING_SLOW = 4;

    public static final int COLOR_YV12 = 0x32315659;
    // COLOR_RGBA and COLOR_RGB565 are the two values documented for SOFTWARE_RENDER_TARGET_COlOR;
    // prepareAsync forces COLOR_RGBA on some devices.
    public static final int COLOR_RGBA = 1;
    public static final int COLOR_RGB565 = 4;

    /*---------------Player options---------------*/

    /* Max buffering duration in milliseconds: Int */
    public static final String MAX_BUFFERING_DURATION_MS = "max_buffering_duration_ms";
    /* Min buffering duration in milliseconds: Int */
    public static final String MIN_BUFFERING_DURATION_MS = "min_buffering_duration_ms";
    /* Hard buffering limit of video queue in bytes: Int */
    public static final String VIDEO_BUFFERING_HARD_LIMIT_BYTES = "video_buffering_hard_limit_bytes";
    /* Hard buffering limit of audio queue in bytes: Int */
    public static final String AUDIO_BUFFERING_HARD_LIMIT_BYTES = "audio_buffering_hard_limit_bytes";
    /* Render target color format for software video decoder: 'ARPlayer.COLOR_RGBA' or 'ARPlayer.COLOR_RGB565': Int */
    public static final String SOFTWARE_RENDER_TARGET_COlOR = "software_render_target_color";
    /* Output fps of video decoding */
    public static final String OUTPUT_DECODING_FPS = "output_decoding_fps";
    /* Output fps of renderer */
    public static final String OUTPUT_RENDERER_FPS = "output_renderer_fps";
    /* The time interval(millisecond) for printing the decoding/renderer fps: Int */
    public static final String OUTPUT_DECODING_FPS_INTERVAL = "output_decoding_fps_interval";
    // Renderer counterpart of the decoding fps interval above, in milliseconds.
    public static final String OUTPUT_RENDERER_FPS_INTERVAL = "output_renderer_fps_interval";
    /* Trace rendering interval */
    public static final String TRACE_RENDER_INTERVAL = "trace_render_interval";
    /* Disable software video decoder: Boolean */
    public static final String DISABLE_SOFTWARE_CODEC = "disable_software_codec";
    /* Disable hardware video decoder: Boolean */
    public static final String DISABLE_HARDWARE_CODEC = "disable_hardware_codec";
    /* Suggest no delay in timeline: Boolean */
    public static final String SUGGEST_NO_DELAY = "suggest_no_delay";
    /* Use RTSP over TCP: Boolean */
    public static final String RTSP_OVER_TCP = "rtsp_over_tcp";
    /* Set thread count of software video decoding: Int */
    public static final String SOFTWARE_VIDEO_DECODING_THREAD_COUNT = "software_video_decoding_thread_count";
    /*---------------Player options---------------*/


    public interface OnPreparedListener { void onPrepared(ARPlayer mp); }
    // Listeners are called on the notification Looper's thread, never directly from native code.
    public interface OnCompletionListener { void onCompletion(ARPlayer mp); }
    public interface OnSeekCompleteListener { void onSeekComplete(ARPlayer mp); }
    // Width and height are arg1 and arg2 of the VIDEO_SIZE notification, passed on unchanged.
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(ARPlayer mp, int width, int height); }
    // Percent is arg1 of the BUFFERING_UPDATE notification; it is also cached for
    // getBufferPercentage.
    public interface OnBufferingUpdateListener {void onBufferingUpdate(ARPlayer mp, int percent);}
    public interface OnRenderingFpsUpdateListener {void onRenderingFpsUpdate(ARPlayer mp, int fps);}
    public interface OnErrorListener { void onError(ARPlayer mp, int what, int extra); }
    // The boolean returned by onInfo is discarded by NotificationHandler, so it cannot stop
    // further handling.
    public interface OnInfoListener { boolean onInfo(ARPlayer mp, int what, int extra); }


    // No Java code in this class reads or writes this field; only the native methods can touch it.
    private long mNativeInstance;
    private Context mContext;
    // Bound to the Looper picked in the constructor, so every listener runs on that Looper's
    // thread.
    private Handler mNotificationHandler;
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnSeekCompleteListener mSeekCompleteListener;
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnRenderingFpsUpdateListener mRenderingFpsUpdateListener;
    private OnErrorListener mErrorListener;
    private OnInfoListener mInfoListener;
    // Set true only when a PREPARED notification is accepted; getDuration and getCurrentPosition
    // return 0 until then.
    private boolean mPrepared;
    // Holds the last buffering percent from native code, and 0 until the first BUFFERING_UPDATE
    // arrives.
    private int mCurrentBufferPercentage;
    // Changed on the caller's thread by the control methods and read on the notification thread by
    // the handler, with no synchronization between them.
    private State mState = State.Idle;
    // Both flags default to true and are overwritten from metadata when PREPARED is handled.
    private boolean mCanSeek = true;
    private boolean mCanPause = true;
    // Nothing here clears this Bundle, so values set before one prepareAsync are still sent on any
    // later prepareAsync.
    private Bundle mOptions = new Bundle();

    // Makes sure the native libraries are loaded before any native method of this class can run.
    static
    {
        NativeLibsLoader.load();
    }

    /**
     * @param context  Android context
     * @param looper The looper on which notification callbacks are delivered.
     *               if looper is null, use Looper.myLooper(), or Looper.getMainLooper() if the calling thread has no looper
     */
    public ARPlayer(Context context, Looper looper)
    {
        mContext = context;

        // Order of fallback: the explicit looper, then the calling thread's looper, then the main
        // looper. For example, a plain worker thread with no Looper gets callbacks on the main
        // thread.
        if (looper == null)
        {
            if (Looper.myLooper() != null)
            {
                looper = Looper.myLooper();
            } else
            {
                looper = Looper.getMainLooper();
            }
        }

        // The handler holds the player only weakly, so queued messages do not keep an abandoned
        // player reachable.
        mNotificationHandler = new NotificationHandler(this, looper);

        nativeCreate();

        // The SoC field comes from getCpuName and is empty when /proc/cpuinfo cannot be read or
        // has no matching line.
        Log.i(TAG, String.format("model:%s, product:%s, device:%s, manufacturer:%s, android version:%d, soc model:%s",
                Build.MODEL, Build.PRODUCT, Build.DEVICE, Build.MANUFACTURER, Build.VERSION.SDK_INT, getCpuName()));
    }

    @Override
    protected void finalize() throws Throwable
    {
        // A safety net that relies on garbage collection, which may run late or not at all.
        // Callers should call release explicitly.
        if (mState != State.Release)
        {
            Log.e(TAG, "finalize(): player not released, force clean");
            release();
        }

        super.finalize();
    }

    /**
     * Release native code and clean context.
     */
    public void release()
    {
        Log.i(TAG, "release");
        // The native instance is released before the state changes. Once the state is Release,
        // start, pause and the position queries all fall into their rejected branches.
        nativeRelease();
        mState = State.Release;
    }

    public void setDataSource(String path)
    {
        Log.i(TAG, "setDataSource: " + path);
        nativeSetDataSource(path);
    }

    public void setCustomSource(CustomSource source)
    {
        Log.i(TAG, "setCustomSource: " + source);
        nativeSetCustomSource(source);
    }

    public void setSurface(Surface surface)
    {
        Log.i(TAG, "setSurface: " + surface);
        nativeSetSurface(surface);
    }

    public void prepareAsync()
    {
        Log.i(TAG, "prepareAsync()");
        // The state is set before the native call so that a PREPARED message handled later passes
        // the handler's state check. It also lets start() be called right away, before onPrepared
        // arrives.
        mState = State.Prepare;

        // These writes go into mOptions after any caller setOption, so on these devices RGBA wins
        // even if the caller asked for COLOR_RGB565. Example: MANUFACTURER "huawei" matches,
        // because the check ignores case; a MODEL containing "Android SDK" matches too.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI"))
        {
            Log.i(TAG, "<HUAWEI> force setting software render target color format to rgba");
            setOption(ARPlayer.SOFTWARE_RENDER_TARGET_COlOR, ARPlayer.COLOR_RGBA);
        } else if (Build.MODEL.contains("Android SDK"))
        {
            Log.i(TAG, "<Android Emulator> force setting software render target color format to rgba");
            setOption(ARPlayer.SOFTWARE_RENDER_TARGET_COlOR, ARPlayer.COLOR_RGBA);
        }
        // The whole Bundle is handed over here, so any setOption call after this point has no
        // effect on this preparation.
        nativePrepareAsync(mOptions);
    }

    public void stop()
    {
        Log.i(TAG, "stop");
        // After Stop, start() is rejected, because it accepts only Prepare or Pause. Playing again
        // needs reset and then prepareAsync.
        mState = State.Stop;
        nativeStop();
    }

    public void reset()
    {
        Log.i(TAG, "reset");
        // Listeners and mOptions are kept; only the state goes back to Idle.
        mState = State.Idle;
        nativeReset();
    }

    public int getVideoWidth()
    {
        Log.i(TAG, "getVideoWidth");
        return nativeGetVideoWidth();
    }

    public int getVideoHeight()
    {
        Log.i(TAG, "getVideoHeight");
        return nativeGetVideoHeight();
    }

    // The buffer comes straight from native code; its layout and contents are defined there.
    public ByteBuffer getGyro()
    {
        return nativeGetGyro();
    }

    /**
     * An utility function to get all metadata when prepared.
     *
     * @return a Bundle containing metadata
     */
    public Bundle getMetadata()
    {
        // The handler calls this on PREPARED and reads the "canSeek" and "canPause" entries as
        // strings.
        return nativeGetMetadata();
    }


    /*---------------Inner native callbacks---------------*/

    /**
     * Notification from native code.
     */
    private void notifyEvent(int what, int arg1, int arg2)
    {
        // Packs the event code and two int arguments into a Message for the handler's Looper. The
        // code must be one of the AR_PLAYER_NOTIFICATION_* values, or it is only logged as
        // unknown.
        Message msg = mNotificationHandler.obtainMessage(what, arg1, arg2);
        mNotificationHandler.sendMessage(msg);
    }
    /*---------------Inner native callbacks---------------*/



    /*----------------Public callbacks----------------*/
    public void setOnPreparedListener(OnPreparedListener listener)
    {
        // Each setter replaces the previous listener. Passing null silences that event, because
        // the handler checks for null before each call.
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        mCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener)
    {
        mSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        mVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
        mBufferingUpdateListener = listener;
    }

    public void setOnRenderingFpsUpdateListener(OnRenderingFpsUpdateListener listener)
    {
        mRenderingFpsUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        mErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        mInfoListener = listener;
    }
    /*----------------Public callbacks----------------*/


    /*------------------MediaPlayerControl------------------*/
    @Override
    public void start()
    {
        // Only Prepare and Pause lead to nativeStart. For example, start() right after
        // prepareAsync starts playback, a second start() while playing is only logged, and start()
        // after stop() is only logged.
        if (mState == State.Prepare)
        {
            Log.i(TAG, "start playing");
            mState = State.Start;
            nativeStart();
        } else if (mState == State.Pause)
        {
            Log.i(TAG, "resume playing");
            mState = State.Start;
            nativeStart();
        } else
        {
            Log.i(TAG, "invalid operation.(start in state: " + mState + ")");
        }
    }

    @Override
    public void pause()
    {
        // Pausing twice is harmless: the second call only logs. Pause from Idle, Prepare, Stop or
        // Release is logged as an error and does nothing.
        if (mState == State.Start || mState == State.Pause)
        {
            if (mState == State.Start)
            {
                Log.i(TAG, "pause playing");
                mState = State.Pause;
                nativePause();
            } else
            {
                Log.i(TAG, "player already paused");
            }
        } else
        {
            Log.e(TAG, "pause: player not start");
        }
    }

    @Override
    public int getDuration()
    {
        // Returns 0 unless the state is Start or Pause and PREPARED has been handled. For example,
        // it returns 0 after start() if onPrepared has not arrived yet, and 0 after stop().
        if ((mState == State.Start || mState == State.Pause) && mPrepared)
        {
            return nativeGetDuration();
        } else
        {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition()
    {
        // Guarded the same way as getDuration, so MediaController sees position 0 outside
        // playback.
        if ((mState == State.Start || mState == State.Pause) && mPrepared)
        {
            return nativeGetCurrentPosition();
        } else
        {
            return 0;
        }
    }

    @Override
    public void seekTo(int msec)
    {
        // No state check is made and mCanSeek is not consulted. The result arrives later as a
        // SEEK_COMPLETE notification to OnSeekCompleteListener.
        nativeSeekTo(msec);
    }

    @Override
    public boolean isPlaying()
    {
        // Reflects only the Java state. The COMPLETION notification does not change mState, so
        // this stays true after playback ends until pause, stop, reset or release.
        return mState == State.Start;
    }

    @Override
    public int getBufferPercentage()
    {
        // Cached value from the last BUFFERING_UPDATE, so no native call happens here.
        return mCurrentBufferPercentage;
    }

    @Override
    public boolean canPause()
    {
        // True until the metadata handled with PREPARED says otherwise.
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward()
    {
        // Forward and backward seeking share the single mCanSeek flag from metadata.
        return mCanSeek;
    }

    @Override
    public boolean canSeekForward()
    {
        return mCanSeek;
    }

    @Override
    public int getAudioSessionId()
    {
        // Always 0; no audio session is exposed to the controller.
        return 0;
    }
    /*------------------MediaPlayerControl------------------*/


    private static void dumpCodecInfos(MediaCodecInfo[] codecInfos)
    {
        // Logs only each codec's name, between two banner lines.
        Log.i(TAG, "============= MediaCodec ========================================");
        for (MediaCodecInfo codecInfo : codecInfos)
        {
            Log.i(TAG, codecInfo.getName());
        }
        Log.i(TAG, "============= MediaCodec ========================================");
    }

    private static MediaCodecInfo[] getCodecInfos()
    {
        MediaCodecInfo[] codecInfos;
        // On API 21 and later, the MediaCodecList instance with ALL_CODECS is used. Older levels
        // fall back to the static getCodecCount and getCodecInfoAt pair.
        if (Build.VERSION.SDK_INT >= 21)
        {
            codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        } else
        {
            codecInfos = new MediaCodecInfo[MediaCodecList.getCodecCount()];
            for (int i = 0; i < MediaCodecList.getCodecCount(); ++i)
            {
                codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
            }
        }

        return codecInfos;
    }

    // Static, so the codec list is dumped once per process, on the first selectCodec call.
    private static boolean mCodecsDumpped = false;

    /**
     * Select the first "omx." hardware decoder supporting the 'mimeType', skipping google and ffmpeg decoders.
     *
     * @param mimeType Mime type
     * @return Codec name, or null if none found
     */
    private static String selectCodec(String mimeType)
    {
        MediaCodecInfo[] codecInfos = getCodecInfos();

        if (!mCodecsDumpped)
        {
            dumpCodecInfos(codecInfos);
            mCodecsDumpped = true;
        }

        // Codecs are checked in the order MediaCodecList returns them, and the first acceptable
        // decoder wins.
        for (MediaCodecInfo codecInfo : codecInfos)
        {
            if (codecInfo.isEncoder())
            {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++)
            {
                if (types[j].equalsIgnoreCase(mimeType))
                {
                    // Rejects names starting with "OMX.google." (case-sensitive), names containing
                    // "ffmpeg" in any case, and names not starting with "omx." in any case.
                    // Example: "OMX.vendor.avc.decoder" passes, while "OMX.google.h264.decoder"
                    // and "c2.vendor.avc.decoder" are skipped.
                    if (codecInfo.getName().startsWith("OMX.google.")
                            || codecInfo.getName().toLowerCase().contains("ffmpeg")
                            || !codecInfo.getName().toLowerCase().startsWith("omx."))
                    {
                        // This moves to the next type of the same codec, but rejection depends
                        // only on the name, so the codec's other types are rejected too.
                        continue;
                    }
                    return codecInfo.getName();
                }
            }
        }

        // Returned when no decoder is found, or only encoders and filtered-out decoders declare
        // the type.
        return null;
    }

    /**
     * Get CPU model name of current device. Maybe empty.
     */
    private static String getCpuName()
    {
        FileInputStream is = null;
        BufferedReader br = null;
        try
        {
            is = new FileInputStream("/proc/cpuinfo");
            br = new BufferedReader(new InputStreamReader(is));
            while (true)
            {
                String line = br.readLine();
                if (line == null)
                {
                    break;
                }

                // Returns the value after the first colon of the first "Hardware" or "model name"
                // line. For example, "Hardware\t: ABC123" yields "ABC123".
                if (line.startsWith("Hardware") || line.startsWith("model name"))
                {
                    int pos = line.indexOf(":");
                    if (pos != -1)
                    {
                        line = line.substring(pos + 1);
                        line = line.trim();
                        // A matching line with an empty value does not end the search; later lines
                        // are still checked.
                        if (!line.isEmpty())
                        {
                            return line;
                        }
                    }
                }
            }
        } catch (IOException e)
        {
            // A read failure is only logged, and the method falls through to return "".
            Log.e(TAG, "failed open /proc/cpuinfo: " + e);
        } finally
        {
            // Closing the reader also closes the stream under it. The later close of is then has
            // nothing left to do, which is harmless for FileInputStream.
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Set player option (key-value). You must call this before calling prepareAsync().
     *
     * @param name  Key name
     * @param value Value
     * @return ARPlayer instance
     */
    public ARPlayer setOption(String name, boolean value)
    {
        // Bundle put replaces any earlier value under the same key, even one of a different type.
        // Calls can be chained, for example setOption(RTSP_OVER_TCP,
        // true).setOption(MAX_BUFFERING_DURATION_MS, 3000).
        mOptions.putBoolean(name, value);
        return this;
    }

    /**
     * Set player option (key-value). You must call this before calling prepareAsync().
     *
     * @param name  Key name
     * @param value Value
     * @return ARPlayer instance
     */
    public ARPlayer setOption(String name, int value)
    {
        // The int variant is the one the documented Int options expect, such as the buffering
        // limits and SOFTWARE_RENDER_TARGET_COlOR.
        mOptions.putInt(name, value);
        return this;
    }

    /**
     * Set player option (key-value). You must call this before calling prepareAsync().
     *
     * @param name  Key name
     * @param value Value
     * @return ARPlayer instance
     */
    public ARPlayer setOption(String name, long value)
    {
        mOptions.putLong(name, value);
        return this;
    }

    /**
     * Set player option (key-value). You must call this before calling prepareAsync().
     *
     * @param name  Key name
     * @param value Value
     * @return ARPlayer instance
     */
    public ARPlayer setOption(String name, double value)
    {
        mOptions.putDouble(name, value);
        return this;
    }

    /**
     * Set player option (key-value). You must call this before calling prepareAsync().
     *
     * @param name  Key name
     * @param value Value
     * @return ARPlayer instance
     */
    public ARPlayer setOption(String name, String value)
    {
        mOptions.putString(name, value);
        return this;
    }

    /*-----------------------------------Inner classes----------------------------------*/
    public static class NativeLibsLoader
    {
        /**
         * Set only so that load() has something to do. The real work happens in class
         * initialization, which a static call such as load() triggers.
         */
        private static NativeLibsLoader smLoader;

        static
        {
            // Runs once per class loader. If a library is missing, class initialization throws
            // UnsatisfiedLinkError, and later uses of the class get NoClassDefFoundError.
            System.loadLibrary("c++_shared");
            System.loadLibrary("arffmpeg");
            System.loadLibrary("arplayer");
            Log.i(TAG, "arplayer native libraries loaded");
        }

        public static void load()
        {
            // Unsynchronized check-then-set. The instance holds nothing, so creating it twice
            // would not load the libraries again.
            if (smLoader == null)
            {
                smLoader = new NativeLibsLoader();
            }
        }
    }

    // Feeds caller-supplied media data into the player through native code. An instance is passed
    // to setCustomSource, and put is called with chunks flagged as video or not.
    public static class CustomSource
    {
        /**
         * Called once by the constructor. The matching nativeRelease runs only from finalize.
         */
        private native void nativeInit();

        private native void nativeRelease();

        private native void nativePut(byte[] data, int dataLength, int isVideo);

        /**
         * Keeps CustomSource usable even if ARPlayer has not been initialized yet.
         */
        static
        {
            NativeLibsLoader.load();
        }

        private long mNativeInstance;
        private static final String TAG = "CustomSource";

        public CustomSource()
        {
            nativeInit();
            Log.d(TAG, "CustomSource constructed");
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Native resources are released only when the object is garbage collected; no public
            // release exists.
            nativeRelease();
            super.finalize();
        }

        /**
         * Forwards the array, the length and the isVideo flag unchanged to native code.
         */
        public void put(byte[] data, int dataLength, int isVideo)
        {
            nativePut(data, dataLength, isVideo);
        }
    }

    // Static and holding a WeakReference, so the handler and its queued messages do not keep the
    // player alive.
    private static class NotificationHandler extends Handler
    {
        private WeakReference<ARPlayer> mARPlayerWeakRef;

        public NotificationHandler(ARPlayer arPlayer, Looper looper)
        {
            super(looper);
            mARPlayerWeakRef = new WeakReference<>(arPlayer);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // If the player has been collected, the message is dropped with a warning.
            ARPlayer arPlayer = mARPlayerWeakRef.get();
            if (arPlayer == null)
            {
                Log.w(TAG, "ARPlayer.NotificationHandler handleMessage: " + msg.what + ", but player not exists now");
                return;
            }

            switch (msg.what)
            {
                case AR_PLAYER_NOTIFICATION_PREPARED:
                    // A late PREPARED is ignored in Idle, Stop or Release, for example after
                    // reset() was called while preparation was still running.
                    if (arPlayer.mState == State.Prepare || arPlayer.mState == State.Start
                            || arPlayer.mState == State.Pause)
                    {
                        arPlayer.mPrepared = true;

                        Bundle metadata = arPlayer.getMetadata();
                        // Only the exact string "true" enables each capability, so "TRUE" or "1"
                        // turns it off.
                        arPlayer.mCanSeek = metadata.getString("canSeek").equals("true");
                        arPlayer.mCanPause = metadata.getString("canPause").equals("true");

                        // The capability flags are updated before the listener runs, so canSeek
                        // and canPause are current inside onPrepared.
                        if (arPlayer.mPreparedListener != null)
                        {
                            arPlayer.mPreparedListener.onPrepared(arPlayer);
                        }
                    } else
                    {
                        Log.i(TAG, "player in state: " + arPlayer.mState + ", ignore prepared notification");
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_COMPLETION:
                    if (arPlayer.mCompletionListener != null)
                    {
                        arPlayer.mCompletionListener.onCompletion(arPlayer);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_ERROR:
                    if (arPlayer.mErrorListener != null)
                    {
                        arPlayer.mErrorListener.onError(arPlayer, msg.arg1, msg.arg2);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_INFO:
                    if (arPlayer.mInfoListener != null)
                    {
                        arPlayer.mInfoListener.onInfo(arPlayer, msg.arg1, msg.arg2);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_SEEK_COMPLETE:
                    if (arPlayer.mSeekCompleteListener != null)
                    {
                        arPlayer.mSeekCompleteListener.onSeekComplete(arPlayer);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_VIDEO_SIZE:
                    if (arPlayer.mVideoSizeChangedListener != null)
                    {
                        arPlayer.mVideoSizeChangedListener.onVideoSizeChanged(arPlayer, msg.arg1, msg.arg2);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_BUFFERING_UPDATE:
                    // The cache is updated before the listener call, so getBufferPercentage inside
                    // onBufferingUpdate returns the new percent.
                    arPlayer.mCurrentBufferPercentage = msg.arg1;
                    if (arPlayer.mBufferingUpdateListener != null)
                    {
                        arPlayer.mBufferingUpdateListener.onBufferingUpdate(arPlayer, msg.arg1);
                    }
                    break;
                case AR_PLAYER_NOTIFICATION_RENDERING_FPS_UPDATE:
                    if (arPlayer.mRenderingFpsUpdateListener != null)
                    {
                        arPlayer.mRenderingFpsUpdateListener.onRenderingFpsUpdate(arPlayer, msg.arg1);
                    }
                    break;
                default:
                    Log.e(TAG, "unknown notification from native player instance: " + msg.what);
                    break;
            }
        }
    }

    // Java-side lifecycle. prepareAsync sets Prepare, start sets Start, pause sets Pause, stop
    // sets Stop, reset sets Idle and release sets Release; no notification changes it.
    private enum State
    {
        Idle, Prepare, Start, Pause, Stop, Release
    }

    private native void nativeCreate();

    private native void nativeSetDataSource(String url);

    private native void nativeSetCustomSource(CustomSource source);

    private native void nativeSetSurface(Surface surface);

    private native void nativeRelease();

    // Receives the accumulated options, including any values forced for certain devices.
    private native void nativePrepareAsync(Bundle options);

    private native int nativeGetVideoWidth();

    private native int nativeGetVideoHeight();

    private native void nativeStart();

    private native void nativePause();

    private native void nativeStop();

    private native void nativeReset();

    private native int nativeGetDuration();

    private native int nativeGetCurrentPosition();

    private native void nativeSeekTo(int msec);

    private native ByteBuffer nativeGetGyro();

    private native Bundle nativeGetMetadata();
    /*-----------------------------------Inner classes----------------------------------*/

    /* Notifications from native code: */
    private static final int AR_PLAYER_NOTIFICATION_PREPARED = 1;
    // These codes must match the what values native code passes to notifyEvent; any other value
    // reaches the handler's default branch.
    private static final int AR_PLAYER_NOTIFICATION_COMPLETION = 2;
    private static final int AR_PLAYER_NOTIFICATION_ERROR = 3;
    private static final int AR_PLAYER_NOTIFICATION_INFO = 4;
    private static final int AR_PLAYER_NOTIFICATION_SEEK_COMPLETE = 5;
    private static final int AR_PLAYER_NOTIFICATION_VIDEO_SIZE = 6;
    private static final int AR_PLAYER_NOTIFICATION_BUFFERING_UPDATE = 7;
    private static final int AR_PLAYER_NOTIFICATION_RENDERING_FPS_UPDATE = 8;
}
