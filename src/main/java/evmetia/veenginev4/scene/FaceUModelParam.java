/*
 * Wraps a native FaceU model parameter object that lives outside the Java heap and is reached
 * through a long handle. The constructor allocates it with nativeInit and keeps the handle in
 * instance. Each getter and setter forwards to a native call with that handle, so values are read
 * from and written to the native object rather than cached here. MScene.setFaceUModels reads these
 * handles through getInstance and passes them to its own native call. finalize releases the native
 * object and zeroes the handle.
 */
package evmetia.veenginev4.scene;

public class FaceUModelParam
{
    public FaceUModelParam()
    {
        // Every accessor below passes this handle straight through without checking it for 0.
        instance = nativeInit();
    }

    public String getBaseName()
    {
    	return nativegetBaseName(instance);
    }

    public void setBaseName(String basename)
    {
        nativesetBaseName(instance, basename);
    }

    public boolean getRotatable()
    {
        return nativegetRotatable(instance);
    }

    public void setRotatable(boolean rotatable)
    {
        nativesetRotatable(instance, rotatable);
    }

    public boolean getScalable()
    {
        return nativegetScalable(instance);
    }

    public void setScalable(boolean scalable)
    {
        nativesetScalable(instance, scalable);
    }

    public float getScale()
    {
        return nativegetScale(instance);
    }

    public void setScale(float scale)
    {
        nativesetScale(instance, scale);
    }

    public int getFrames()
    {
        return nativegetFrames(instance);
    }

    public void setFrames(int frames)
    {
    	nativesetFrames(instance, frames);
    }

    public int getFrameDuration()
    {
        return nativegetFrameDuration(instance);
    }

    public void setFrameDuration(int duration)
    {
        nativesetFrameDuration(instance, duration);
    }

    /**
     * The key point can only be written: no getter exists for it or for the offset below.
     */
    public void setKeyPoint(int x, int y)
    {
        nativesetKeyPoint(instance, x, y);
    }

    public void setOffset(int x, int y)
    {
        nativesetOffset(instance, x, y);
    }

    public int[] getAlignmentList()
    {
        return nativegetAlignmentList(instance);
    }

    public void setAlignmentList(int[] alignmentList)
    {
    	// A null list becomes an empty array, so the native call always receives a real array and
    	// null works as a way to clear the list.
    	if (null == alignmentList) {
            alignmentList = new int[0];
    	}

        nativesetAlignmentList(instance, alignmentList);
    }

    public int getActionType()
    {
        return nativegetActionType(instance);
    }

    public void setActionType(int action)
    {
        nativesetActionType(instance, action);
    }

    public int getLayoutGravity()
    {
        return nativegetLayoutGravity(instance);
    }

    public void setLayoutGravity(int layoutGravity)
    {
        nativesetLayoutGravity(instance, layoutGravity);
    }

    public int getLoopingMode()
    {
        return nativegetLoopingMode(instance);
    }

    public void setLoopingMode(int loopingMode)
    {
        nativesetLoopingMode(instance, loopingMode);
    } 

    public boolean getHiddenWhenFinished()
    {
        return nativegetHiddenWhenFinished(instance);
    }

    public void setHiddenWhenFinished(boolean hiddenWhenFinished)
    {
        nativesetHiddenWhenFinished(instance, hiddenWhenFinished);
    }

    /**
     * The raw native handle, which MScene.setFaceUModels packs into a long array. It is only
     * meaningful until finalize has run, because finalize releases it.
     */
    public long getInstance()
    {
        return instance;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Checking for 0 before releasing, and zeroing afterwards, makes nativeUninit run at most
        // once per handle, even if finalize is invoked again.
        if (0 != instance) {
            nativeUninit(instance);
            instance = 0;
        }
    }

    private native long nativeInit();
    private native void nativeUninit(long instance);
    private native String nativegetBaseName(long instance);
    private native void nativesetBaseName(long instance, String basename);
    private native boolean nativegetRotatable(long instance);
    private native void nativesetRotatable(long instance, boolean rotatable);
    private native boolean nativegetScalable(long instance);
    private native void nativesetScalable(long instance, boolean scalable);
    private native float nativegetScale(long instance);
    private native void nativesetScale(long instance, float scale);
    private native int nativegetFrames(long instance);
    private native void nativesetFrames(long instance, int frames);
    private native int nativegetFrameDuration(long instance);
    private native void nativesetFrameDuration(long instance, int duration);
    private native void nativesetKeyPoint(long instance, int x, int y);
    private native void nativesetOffset(long instance, int x, int y);
    private native int[] nativegetAlignmentList(long instance);
    private native void nativesetAlignmentList(long instance, int[] alignmentList);
    private native int nativegetActionType(long instance);
    private native void nativesetActionType(long instance, int action);	
    private native int nativegetLayoutGravity(long instance);
    private native void nativesetLayoutGravity(long instance, int layoutGravity);
    private native int nativegetLoopingMode(long instance);
    private native void nativesetLoopingMode(long instance, int loopingMode);
    private native boolean nativegetHiddenWhenFinished(long instance);
    private native void nativesetHiddenWhenFinished(long instance, boolean hiddenWhenFinished);
    
    /**
     * Action type codes: 0 to 8 for default and gesture actions, and 100 for open mouth. These are
     * package-visible instance constants, not static ones.
     */
    final int GLFaceUActionType_Default           = 0;
    final int GLFaceUActionType_Clicked           = 1;
    final int GLFaceUActionType_LongClicked       = 2;
    final int GLFaceUActionType_ZoomIn            = 3;
    final int GLFaceUActionType_ZoomOut           = 4;
    final int GLFaceUActionType_SwipeLeft         = 5;
    final int GLFaceUActionType_SwipeRight        = 6;
    final int GLFaceUActionType_SwipeUp           = 7;
    final int GLFaceUActionType_SwipeDown         = 8;
    final int GLFaceUActionType_OpenMouth         = 100; 
    /**
     * Except for the default 0, each show type value is a distinct power of two (1, 2, 4, 8).
     */
    final int GLFaceUShowType_Default             = 0;
    final int GLFaceUShowType_Left                = 1;
    final int GLFaceUShowType_Top                 = 2;
    final int GLFaceUShowType_Right               = 4;
    final int GLFaceUShowType_Bottom              = 8; 
    final int GLFaceULoopingMode_Default          = 0;
    final int GLFaceULoopingMode_OnlyOnce         = 1;
	
    /**
     * Native handle from nativeInit; 0 once finalize has released it.
     */
    private long instance;
}
