/*
 * Passes each SurfaceTexture frame-available callback to native code, tagged with the GL texture
 * id it was created for, so native code knows which texture has a new frame.
 */
package com.yixia.videoedit.capture;

import android.graphics.SurfaceTexture;

public class YXAndroidCameraSurfaceTextureListener implements SurfaceTexture.OnFrameAvailableListener{
    private final int m_texId;
    public YXAndroidCameraSurfaceTextureListener( int texId )
    {
        m_texId = texId;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        notifyCameraFrameAvailable(m_texId);
    }

    private static native void notifyCameraFrameAvailable(int texId);
}
