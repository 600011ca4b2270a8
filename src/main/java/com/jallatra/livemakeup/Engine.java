/*
 * Wraps a native makeup engine held as a long handle, where 0 means no engine exists. Makeup
 * parameters, face overlay models, rotation and flip are kept in Java fields and pushed to native
 * code only while the handle is nonzero. Initialize replays them after creating the handle, so the
 * setters may be called before or after it. Uninitialize releases the handle, after which the
 * setters only cache and ProcessVideo returns -1. Resources are read through a weakly held
 * callback that supplies input streams by name.
 */
package com.jallatra.livemakeup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Engine {
    private static String TAG       = "RTMakeupEngine";
    /**
     * Held weakly, so the engine does not keep the callback alive; once it is collected the
     * loaders below return null.
     */
    WeakReference<GLMakeupEngineResourceCallback> m_callback;
    /**
     * Native engine handle; 0 before Initialize and after Uninitialize, and the guarded calls
     * check it.
     */
    long mEngineInstance;
    /**
     * Last values given to the setters, kept so Initialize can replay them onto a freshly created
     * engine.
     */
    FaceUModelParam[] mFaceUModels;
    MakeupParam mMakeupParam;
    int mRotation = 0;
    boolean mFlip = false;

    public Engine(GLMakeupEngineResourceCallback callback) {
        m_callback = new WeakReference<>(callback);
    }

    public void Initialize() {
        // A second call while the engine exists does nothing, so configuration is not replayed
        // twice.
        if (mEngineInstance == 0) {
            // Init receives this object, and the cached settings are applied only after the handle
            // exists because each native setter needs it.
            mEngineInstance = Init(this);
            Engine.setVideoFrameRotation(mEngineInstance, mRotation, mFlip);
            
            // With no cached makeup parameter nothing is sent, leaving whatever the new engine
            // starts with.
            if (mMakeupParam != null) {
                Engine.setMakeupParam(mEngineInstance, mMakeupParam.getInstance());
            }
            
            if (mFaceUModels != null) {
                // Each model is reduced to its native handle in the same order, so three models
                // give an array of three handles.
                long []FaceModelsInstance = new long[mFaceUModels.length];
                for (int i = 0; i < mFaceUModels.length; ++i) {
                    FaceModelsInstance[i] = mFaceUModels[i].getInstance();
                }
                Engine.setFaceUModels(mEngineInstance, FaceModelsInstance);
            } else {
                long []FaceModelsInstance = new long[0];
                Engine.setFaceUModels(mEngineInstance, FaceModelsInstance);
            }
        }
    }
    
    public void Uninitialize() {
        // Zeroing the handle lets Initialize create a new engine later; the cached parameters are
        // kept and not released here.
        if (mEngineInstance != 0) {
            Uninit(mEngineInstance);
            mEngineInstance = 0;
        }
    }
    
    /**
     * Returns the cached object, not a value read back from the native engine.
     */
    public MakeupParam getMakeupParam() {
        return mMakeupParam;
    }

    public void setMakeupParam(MakeupParam makeupParam) {
        mMakeupParam = makeupParam;
        // While no engine exists the value is only cached for Initialize; on a live engine, null
        // clears it by sending handle 0.
        if (mEngineInstance != 0) {
            if (mMakeupParam != null) {
                Engine.setMakeupParam(mEngineInstance, mMakeupParam.getInstance());
            } else {
                Engine.setMakeupParam(mEngineInstance, 0);
            }
        }
    }
    
    public FaceUModelParam[] getFaceUModels() {
        return mFaceUModels;
    }

    /**
     * Same conversion as Initialize: null becomes an empty handle array, and each element's handle
     * is read at this moment.
     */
    public void setFaceUModels(FaceUModelParam[] FaceUModels) {
        mFaceUModels = FaceUModels;
        if (mEngineInstance != 0) {
            if (mFaceUModels != null) {
                long []FaceModelsInstance = new long[mFaceUModels.length];
                for (int i = 0; i < mFaceUModels.length; ++i) {
                    FaceModelsInstance[i] = mFaceUModels[i].getInstance();
                }
                Engine.setFaceUModels(mEngineInstance, FaceModelsInstance);
            } else {
                long []FaceModelsInstance = new long[0];
                Engine.setFaceUModels(mEngineInstance, FaceModelsInstance);
            }
        }
    }

    /**
     * Passes the current handle as it is, which is 0 before Initialize or after Uninitialize; type
     * and param go to native code unchanged.
     */
    public void startActionWithType(int type, int param) {
        startActionWithType(mEngineInstance, type, param);
    }

    public void stopActionWithType(int type, int param, boolean anim) {
        stopActionWithType(mEngineInstance, type, param, anim);
    }

    /**
     * Rotation and flip are stored in fields and are replayed by Initialize.
     */
    public void setVideoFrameRotation(int rotation, boolean flipHorizontal) {
        mRotation = rotation;
        mFlip = flipHorizontal;
        if (mEngineInstance != 0) {
            Engine.setVideoFrameRotation(mEngineInstance, rotation, flipHorizontal);
        }
    }

    /**
     * A live engine returns the native result unchanged; with no engine the result is -1. The
     * handles array is passed straight through.
     */
    public int ProcessVideo(byte[] videoData, int format, int width, int[][] handles) {
        if (mEngineInstance != 0) {
            return ProcessVideo(mEngineInstance, videoData, format, width, handles);
        }
        return -1;
    }
    
    private Bitmap loadMakeupResFromName(String filename) {
        try {
            // Returns null when the callback has been collected or the read throws; the stream is
            // closed after decoding and the elapsed milliseconds are logged.
            if (m_callback.get() != null) {
                long time = System.currentTimeMillis();
                InputStream is = m_callback.get().loadMakeupResFromName(filename);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Log.i("shijian", "loadMakeupResFromName------->"+(System.currentTimeMillis()-time));
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private Bitmap loadFaceUResFromName(String filename) {
        try {
            if (m_callback.get() != null) {
                long time = System.currentTimeMillis();
                InputStream is = m_callback.get().loadFaceUResFromName(filename);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Log.i("shijian", "loadFaceUResFromName------->"+(System.currentTimeMillis()-time));
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the bitmap loaders, returns the stream still open, so whoever receives it must close
     * it; null when the callback is gone or throws.
     */
    private InputStream loadFromName(String filename) {
        try {
            if (m_callback.get() != null) {
                return m_callback.get().loadResFromName(filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Supplies resource streams by name for general, makeup and face overlay resources; each may
     * throw IOException, which the loaders catch.
     */
    public interface GLMakeupEngineResourceCallback {
        InputStream loadResFromName(String filename) throws IOException;
        InputStream loadMakeupResFromName(String filename) throws IOException;
        InputStream loadFaceUResFromName(String FaceUbundlename) throws IOException;
    }


    /**
     * These static natives take the engine handle explicitly; the instance methods above supply
     * mEngineInstance.
     */
    private static native long Init(Object obj);
    private static native void Uninit(long engine);
    private static native void startActionWithType(long instance, int type, int param);
    private static native void stopActionWithType(long instance, int type, int param, boolean fade);
    private static native int ProcessVideo(long instance, byte[] videoData, int format, int width, int[][] handles);
    private static native void setVideoFrameRotation(long instance, int rotation, boolean flipHorizontal);
    private static native void setMakeupParam(long instance, long makeupParam);
    private static native long getMakeupParam(long instance);
    private static native long[] getFaceUModels(long instance);
    private static native void setFaceUModels(long instance, long[] FaceUModels);
    
    static {
        // Loads the shared native library when the class initializes, before any native method can
        // run.
        System.loadLibrary("RCLiveMakeupEngine");
    }
}
