/*
 * Loads a fixed chain of native libraries when the class initializes, then reads AR metadata for
 * image, video and live-stream paths through one shared instance and two native readers.
 * getMetadata builds a key from the path and checks the cache. On a miss it picks the reader by
 * media type under a lock and caches any non-null result. getMetadataValue reduces that result to
 * its value string, and a null result is never stored, so the next call for that path reads
 * natively again.
 */
package com.melsatra.insta360.arutils.metadata;

import android.util.Log;

import com.melsatra.insta360.arutils.model.MediaType;
import com.melsatra.insta360.arutils.util.DebugLog;
import com.melsatra.insta360.arutils.util.KeyBuilder;
import com.melsatra.insta360.arutils.util.UriUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ARMetadataRetriever {

    static {
        System.loadLibrary("compat_internal");
        DebugLog.log("JNI", "load compat_internal");
        System.loadLibrary("compat");
        DebugLog.log("JNI", "load compat");
        System.loadLibrary("c++_shared");
        DebugLog.log("JNI", "load c++_shared");
        System.loadLibrary("arffmpeg");
        DebugLog.log("JNI", "load arffmpeg");
        System.loadLibrary("armetadataretriever");
        DebugLog.log("JNI", "load armetadataretriever");
    }

    private KeyBuilder keyBuilder = new KeyBuilder();
    private ConcurrentHashMap<String, ARMetadata> metadataCache = new ConcurrentHashMap<>();
    private Object lock = new Object();

    private static ARMetadataRetriever instance;

    public static ARMetadataRetriever getInstance() {
        // The second null check inside the class lock keeps two threads that both saw null from
        // building two instances.
        if (instance == null) {
            // need synchronized
            synchronized (ARMetadataRetriever.class) {
                if (instance == null) {
                    instance = new ARMetadataRetriever();
                }
            }
        }
        return instance;
    }

    private ARMetadataRetriever() {

    }

    public ARMetadata getMetadata(String path, MediaType mediaType) {
        // The key depends on the path only, so a path first read as one media type returns that
        // cached metadata when asked for as any other type.
        String key = keyBuilder.buildKey(path);
        if (!metadataCache.containsKey(key)) {
            synchronized (lock) {
                // Checked again under the lock so a thread that waited while another filled this
                // key skips the native read.
                if (!metadataCache.containsKey(key)) {
                    ARMetadata arMetadata = null;
                    switch (mediaType) {
                        case IMAGE:
                            if (path.toLowerCase().startsWith("http://")) {
                                arMetadata = nativeGetImageARMetadata(UriUtils.resolve(path));
                            } else {
                                arMetadata = nativeGetImageARMetadata(path);
                            }
                            break;
                        case VIDEO:
                        case LIVE_STREAM:
                            arMetadata = nativeGetVideoARMetadata(path);
                            break;
                        default:
                            break;
                    }
                    if (arMetadata != null) {
                        Log.i("ARMetadataRetriever", "arMetadata:" + arMetadata);
                        metadataCache.put(key, arMetadata);
                    }
                }
            }
        }
        return metadataCache.get(key);
    }

    public String getMetadataValue(String path, MediaType mediaType) {
        ARMetadata arMetadata = getMetadata(path, mediaType);
        // Null when no metadata could be read for the path.
        return arMetadata != null ? arMetadata.getValue() : null;
    }

    private native ARMetadata nativeGetVideoARMetadata(String videoPath);

    private native ARMetadata nativeGetImageARMetadata(String imagePath);

}
