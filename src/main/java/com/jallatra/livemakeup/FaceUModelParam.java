/*
 * Describes one face overlay model as a native object reached through a long handle. The
 * constructor creates the native object, each getter and setter forwards to it with that handle,
 * and finalize releases it when the Java object is collected. Engine reads getInstance to hand the
 * model to the native engine. The integer fields list the values for action type, show position
 * and looping mode.
 */
package com.jallatra.livemakeup;

public class FaceUModelParam {
    
    /**
     * Gesture action types use 0 to 8 and opening the mouth uses 100; these are per-object final
     * int fields, not static constants.
     */
    final int GLFaceUActionType_Default = 0;
    final int GLFaceUActionType_Clicked = 1; // 单击播放
    final int GLFaceUActionType_LongClicked = 2;
    final int GLFaceUActionType_ZoomIn = 3;
    final int GLFaceUActionType_ZoomOut = 4;
    final int GLFaceUActionType_SwipeLeft = 5;
    final int GLFaceUActionType_SwipeRight = 6;
    final int GLFaceUActionType_SwipeUp = 7;
    final int GLFaceUActionType_SwipeDown = 8;
    final int GLFaceUActionType_OpenMouth = 100;
    
    /**
     * Show types other than Default are distinct powers of two, so they can be OR-ed together:
     * Left | Top gives 3, and each side stays testable by its own bit.
     */
    final int GLFaceUShowType_Default = 0;
    final int GLFaceUShowType_Left = 1; // 居左
    final int GLFaceUShowType_Top = 2; // 居上
    final int GLFaceUShowType_Right = 4; // 居右
    final int GLFaceUShowType_Bottom = 8; // 居下
    
    final int GLFaceULoopingMode_Default = 0;
    final int GLFaceULoopingMode_OnlyOnce = 1; // 仅循环一次
    
    /**
     * Native handle set by the constructor; the accessors pass it on without checking for 0.
     */
    private long instance;
    
    public FaceUModelParam() {
        instance = Init();
    }
    
    public String getBaseName() {
        return getBaseName(instance);
    }

    public void setBaseName(String basename) {
        setBaseName(instance, basename);
    }

    public void setScale(float scale) {
        setScale(instance, scale);
    }

    public float getScale() {
        return getScale(instance);
    }
    
    public boolean getRotatable() {
        return getRotatable(instance);
    }

    public void setRotatable(boolean rotatable) {
        setRotatable(instance, rotatable);
    }

    public boolean getScalable() {
        return getScalable(instance);
    }

    public void setScalable(boolean scalable) {
        setScalable(instance, scalable);
    }

    public int getFrames() {
        return getFrames(instance);
    }

    public void setFrames(int frames) {
        setFrames(instance, frames);
    }

    public int getFrameDuration() {
        return getFrameDuration(instance);
    }

    public void setFrameDuration(int frameDuration) {
        setFrameDuration(instance, frameDuration);
    }
    
    /**
     * Width and height are forwarded as given, with no checks in Java.
     */
    public void setKeyPoint(int width, int height) {
        setKeyPoint(instance, width, height);
    }
    
    public void setOffset(int x, int y) {
        setOffset(instance, x, y);
    }
    
    public int[] getAlignmentList() {
        return getAlignmentList(instance);
    }
    
    /**
     * A null list is replaced by an empty array, so native code never receives null.
     */
    public void setAlignmentList(int[] alignments) {
        setAlignmentList(instance, alignments != null ? alignments : new int[0]);
    }
    
    public int getActionType() {
        return getActionType(instance);
    }
    
    public void setActionType(int type) {
        setActionType(instance, type);
    }
    
    public int getLayoutGravity() {
        return getLayoutGravity(instance);
    }
    
    public void setLayoutGravity(int gravity) {
        setLayoutGravity(instance, gravity);
    }
    
    public int getLoopingMode() {
        return getLoopingMode(instance);
    }
    
    public void setLoopingMode(int loopingMode) {
        setLoopingMode(instance, loopingMode);
    }
    
    public boolean getHiddenWhenFinished() {
        return getHiddenWhenFinished(instance);
    }
    
    public void setHiddenWhenFinished(boolean hidden) {
        setHiddenWhenFinished(instance, hidden);
    }
    
    /**
     * Engine passes this value to native code. Since finalize releases the native object once this
     * Java object is collected, keep a reference for as long as the model is in use.
     */
    public long getInstance() {
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        // Zeroing the handle after release keeps a repeated call from releasing it twice.
        if (instance != 0) {
            Uninit(instance);
            instance = 0;
        }
    };
    
    /**
     * These natives are static and take the handle explicitly.
     */
    private static native long Init();
    private static native void Uninit(long instance);
    private static native void setBaseName(long instance, String baseName);
    private static native String getBaseName(long instance);
    private static native void setScale(long instance, float scale);
    private static native float getScale(long instance);
    private static native void setRotatable(long instance, boolean rotatable);
    private static native boolean getRotatable(long instance);
    private static native void setScalable(long instance, boolean scalable);
    private static native boolean getScalable(long instance);
    private static native void setFrames(long instance, int frames);
    private static native int getFrames(long instance);
    private static native void setFrameDuration(long instance, int frameDuration);
    private static native int getFrameDuration(long instance);
    private static native void setKeyPoint(long instance, int width, int height);
    private static native void setOffset(long instance, int x, int y);
    private static native void setAlignmentList(long instance, int []alignments);
    private static native int[] getAlignmentList(long instance);
    private static native void setActionType(long instance, int type);
    private static native int getActionType(long instance);
    private static native void setLayoutGravity(long instance, int gravity);
    private static native int getLayoutGravity(long instance);
    private static native void setHiddenWhenFinished(long isntance, boolean hidden);
    private static native boolean getHiddenWhenFinished(long instance);
    private static native void setLoopingMode(long instance, int mode);
    private static native int getLoopingMode(long instance);

    static {
        // Loads the same library as Engine; whichever class initializes first loads it.
        System.loadLibrary("RCLiveMakeupEngine");
    }
}
