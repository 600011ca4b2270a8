/*
 * Holds makeup settings in a native object reached through a long handle. The constructor creates
 * one from a fixed argument, Initialize can replace it with one built from a chosen base
 * directory, and Uninitilze or finalize release it. Each intensity getter and setter forwards to
 * the native object with the current handle. Engine takes that handle through getInstance.
 */
package com.jallatra.livemakeup;

public class MakeupParam {
    /**
     * Native handle; it is 0 after Uninitilze or a failed Initialize, and the accessors pass it on
     * without checking.
     */
    private long instance;

    public MakeupParam() {
        // Creates a native object at once, so a new instance can be used without calling
        // Initialize.
        instance = Init("[makeup]");
    }

    /**
     * Releases the current object before creating one from basedir, and returns false when native
     * creation yields 0. The handle changes, so an Engine given this object earlier keeps the old
     * value until setMakeupParam is called again.
     */
    public boolean Initialize(String basedir) {
        if (instance != 0) {
            Uninit(instance);
            instance = 0;
        }

        instance = Init(basedir);
        return instance != 0;
    }

    public void Uninitilze() {
        // The zero check makes a second call do nothing instead of releasing twice.
        if (instance != 0) {
            Uninit(instance);
            instance = 0;
        }
    }
    
    public int getWhitenIntensity() {
        return getWhitenIntensity(instance);
    }

    /**
     * Intensities are passed to native code as given; no range is checked here.
     */
    public void setWhitenIntensity(int intensity) {
        setWhitenIntensity(instance, intensity);
    }

    public int getSoftenSkinIntensity() {
        return getSoftenSkinIntensity(instance);
    }

    public void setSoftenSkinIntensity(int intensity) {
        setSoftenSkinIntensity(instance, intensity);
    }

    public int getColorAdjustIntensity() {
        return getColorAdjustIntensity(instance);
    }

    public void setColorAdjustIntensity(int intensity) {
        setColorAdjustIntensity(instance, intensity);
    }

    public int getSoftenSkinRadius() {
        return getSoftenSkinRadius(instance);
    }

    /**
     * The radius is forwarded as given, with no check in Java.
     */
    public void setSoftenSkinRadius(int radius) {
        setSoftenSkinRadius(instance, radius);
    }

    public int getSlenderFaceIntensity() {
        return getSlenderFaceIntensity(instance);
    }

    public void setSlenderFaceIntensity(int intensity) {
        setSlenderFaceIntensity(instance, intensity);
    }

    public int getRosyIntensity() {
        return getRosyIntensity(instance);
    }

    public void setRosyIntensity(int intensity) {
        setRosyIntensity(instance, intensity);
    }

    public int getBlushIntensity() {
        return getBlushIntensity(instance);
    }

    public void setBlushIntensity(int intensity) {
        setBlushIntensity(instance, intensity);
    }

    public int getLipStickIntensity() {
        return getLipStickIntensity(instance);
    }

    public void setLipStickIntensity(int intensity) {
        setLipStickIntensity(instance, intensity);
    }

    public int getEyeBrowIntensity() {
        return getEyeBrowIntensity(instance);
    }

    public void setEyeBrowIntensity(int intensity) {
        setEyeBrowIntensity(instance, intensity);
    }

    public int getEyeLashIntensity() {
        return getEyeLashIntensity(instance);
    }

    public void setEyeLashIntensity(int intensity) {
        setEyeLashIntensity(instance, intensity);
    }

    public int getEyeShadowIntensity() {
        return getEyeShadowIntensity(instance);
    }

    public void setEyeShadowIntensity(int intensity) {
        setEyeShadowIntensity(instance, intensity);
    }

    public int getEyeLinerIntensity() {
        return getEyeLinerIntensity(instance);
    }

    public void setEyeLinerIntensity(int intensity) {
        setEyeLinerIntensity(instance, intensity);
    }
    
    /**
     * Passes both handles to native code; other must not be null, since its instance field is read
     * directly.
     */
    public void mergedWithParam(MakeupParam other) {
        mergedWithParam(instance, other.instance);
    }

    public long getInstance() {
        return instance;
    }

    /**
     * Runs the same release as Uninitilze when the object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        if (instance != 0) {
            Uninit(instance);
            instance = 0;
        }
    };
    
    /**
     * These static natives take the handle explicitly.
     */
    private static native long Init(String basedir);
    private static native void Uninit(long instance);
    private static native int getWhitenIntensity(long instance);
    private static native void setWhitenIntensity(long instance, int val);
    private static native int getSoftenSkinIntensity(long instance);
    private static native void setSoftenSkinIntensity(long instance, int val);
    private static native int getColorAdjustIntensity(long instance);
    private static native void setColorAdjustIntensity(long instance, int val);
    private static native int getSoftenSkinRadius(long instance);
    private static native void setSoftenSkinRadius(long instance, int val);
    private static native int getSlenderFaceIntensity(long instance);
    private static native void setSlenderFaceIntensity(long instance, int val);
    private static native int getRosyIntensity(long instance);
    private static native void setRosyIntensity(long instance, int val);
    private static native int getBlushIntensity(long instance);
    private static native void setBlushIntensity(long instance, int val);
    private static native int getLipStickIntensity(long instance);
    private static native void setLipStickIntensity(long instance, int val);
    private static native int getEyeBrowIntensity(long instance);
    private static native void setEyeBrowIntensity(long instance, int val);
    private static native int getEyeLashIntensity(long instance);
    private static native void setEyeLashIntensity(long instance, int val);
    private static native int getEyeShadowIntensity(long instance);
    private static native void setEyeShadowIntensity(long instance, int val);
    private static native int getEyeLinerIntensity(long instance);
    private static native void setEyeLinerIntensity(long instance, int val);
    
    private static native void mergedWithParam(long instance, long otherParam);

    static {
        // Loads the shared library that all three wrapper classes use.
        System.loadLibrary("RCLiveMakeupEngine");
    }
}
