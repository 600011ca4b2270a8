package com.yixia.videoeditor.recorder.config;

import android.content.Context;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * Whether the engine encodes with the phone's hardware encoder (MediaCodec): asked for, and the
 * phone has an H.264 encoder.
 */
public class EncoderConfig {

    private static EncoderConfig instance;
    private final boolean hasEncoder;

    private EncoderConfig(Context context) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= 21) {
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() && java.util.Arrays.asList(info.getSupportedTypes()).contains("video/avc")) {
                    found = true;
                    break;
                }
            }
        }
        hasEncoder = found;
    }

    public static synchronized EncoderConfig getInstance(Context context) {
        if (instance == null) {
            instance = new EncoderConfig(context);
        }
        return instance;
    }

    /** The engine's "mediacodec" setting: 1 to encode in hardware, 0 in software. */
    public int getEncodeFlag(boolean useMediaCodec) {
        return useMediaCodec && hasEncoder ? 1 : 0;
    }
}
