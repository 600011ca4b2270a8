/*
 * Wraps one android.hardware.Camera for a native video pipeline, in one of two modes chosen at
 * open time. In texture mode (data type 1) preview frames go into an external OES GL texture
 * through a SurfaceTexture, and native code is told when each frame arrives; in buffer mode (data
 * type 0) each raw preview byte array is passed straight to native code. Construction reads the
 * supported sizes, sets the preview fps range nearest 25 and detects torch support. The expected
 * call order is open, then optionally setSurfaceHolder, then startCapture, then updateTextureImage
 * per frame in texture mode, then stopCapture and releaseDevice. The fields m_camera,
 * m_previewSize, m_videoSize, m_bValid and m_bCapturing are shared state that gates most public
 * methods.
 */
package com.yixia.videoedit.capture;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Also registered as the device's error callback, which forwards to native notifyError, and as the
 * autofocus callback, which only logs.
 */
public class YXAndroidCamera implements Camera.AutoFocusCallback, Camera.ErrorCallback
{
    private final static String TAG = "Camera";
    public static final int YXRecordingQuality_High   = 0;
    public static final int YXRecordingQuality_Medium = 1;
    public static final int YXRecordingQuality_Low = 3;

    /**
     * Exposure targets in EV units; setBestExposure divides them by the device's compensation step
     * to get an integer step count.
     */
    private static final float MIN_EXPOSURE_COMPENSATION = 0f;
    private static final float MAX_EXPOSURE_COMPENSATION = 3f;
    /**
     * Set false by a failed texture setup or by releaseDevice; startCapture, stopCapture,
     * toggleFlash and openAutoFocus do nothing while it is false.
     */
    private boolean                      m_bValid = true;
    private int                          m_nCameraID = -1;
    private Camera                       m_camera = null;
    private boolean                      m_bSupportedFlash = false;
    private boolean                      m_bSupportedAutoFocus = false;
    private int                          m_texID = 0;
    private SurfaceTexture               m_surfaceTexture = null;
    private YXAndroidCameraSurfaceTextureListener   m_surfaceListener;
    private boolean                      m_bCapturing = false;
    private boolean                      m_bRecording = false;
    private OrientationEventListener     m_orientationEventListener;
    /**
     * startCapture may make this the same object as m_videoSize, and the buffer-mode frame
     * callback then writes its width and height into both.
     */
    private Size                         m_previewSize;
    private Size                         m_videoSize;
    private List<Size>                   m_lstSupportedPreviewSizes;
    private List<Size>                   m_lstSupportedVideoSizes;
    private List<int[]>                  m_lstSupportedFPS;
    private boolean                      m_firstFrameGenerated = false;
    private long                         m_firstFrameTime = 0;

    private Camera.PreviewCallback       m_previewCallback = null;
    private SurfaceHolder                m_surfaceHolder = null;
    private float[]                      m_texMatrix;

    /**
     * Values for the dataType argument of open; any other value gets neither texture nor preview
     * callback but still counts as valid.
     */
    private final static int YXCamere_Data_Type_Buffer = 0;
    private final static int YXCamere_Data_Type_Texture = 1;

    public int m_dataType = YXCamere_Data_Type_Buffer;
    public int mTextureID;
    /**
     * Private; reached only through open. The error callback is set first, then collectParameters
     * may already apply an fps range to the device before either mode is set up. If texture setup
     * fails, cleanUp releases the device and m_bValid is left false, so open returns null.
     */
    private YXAndroidCamera(int nCameraID, final Camera camera, int dataTpye) {
        m_nCameraID = nCameraID;
        m_camera = camera;

        m_camera.setErrorCallback(this);

        m_texMatrix = new float[16];

        // Zero-sized placeholders so that startCapture and releaseDevice can assign width and
        // height without a null check.
        m_previewSize = camera.new Size(0, 0);
        m_videoSize = camera.new Size(0, 0);
        m_lstSupportedVideoSizes = new ArrayList<Size>();
        collectParameters();

        m_dataType = dataTpye;
        if (dataTpye == YXCamere_Data_Type_Texture) {
            if (!createTexture()) {
                Log.d(TAG, "createTextures() failed!");
                m_bValid = false;
                cleanUp();
                return;
            }
        } else if (dataTpye == YXCamere_Data_Type_Buffer){
            Log.e(TAG, "buffer camera");
            initBufferCamera();
        }

        m_bValid = true;

    }

    /**
     * Each frame callback rereads the current preview size from the device, copies it into
     * m_previewSize, and hands the raw frame bytes plus the camera id to native code.
     */
    private void initBufferCamera() {
        m_previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Parameters parameters = camera.getParameters();
                Size pSize1 = parameters.getPreviewSize();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();


                Camera.getCameraInfo(m_nCameraID, cameraInfo);

                m_previewSize.width = pSize1.width;
                m_previewSize.height = pSize1.height;

                notifyPreviewFrameAvailable(m_nCameraID, data);

            }
        };

        if (m_previewCallback != null) {
            m_camera.setPreviewCallback(m_previewCallback);
        }
    }
    /**
     * Builds the size lists, selects the fps range and sets the flash flag; it must run before
     * startCapture, which reads m_lstSupportedPreviewSizes.
     */
    private void collectParameters()
    {
        Camera.Parameters parameters = m_camera.getParameters();

        m_lstSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // Both lists are read from getSupportedPreviewSizes; nMax is the largest preview area, and
        // sizes with area up to nMax are copied into m_lstSupportedVideoSizes.
        List<Size> lstSupportedVideoSizes = parameters.getSupportedPreviewSizes();
        if (lstSupportedVideoSizes.size() > 0) {
            int nMax = 0;
            for (int i = 0; i < m_lstSupportedPreviewSizes.size(); i++) {
                if (m_lstSupportedPreviewSizes.get(i).width
                        * m_lstSupportedPreviewSizes.get(i).height > nMax)
                    nMax = m_lstSupportedPreviewSizes.get(i).width
                            * m_lstSupportedPreviewSizes.get(i).height;
            }
            for (int i = 0; i < lstSupportedVideoSizes.size(); i++) {
                if (lstSupportedVideoSizes.get(i).width
                        * lstSupportedVideoSizes.get(i).height <= nMax)
                    m_lstSupportedVideoSizes.add(lstSupportedVideoSizes.get(i));
            }
        }
        else {
            // With an empty list the video list becomes the same list object as the preview list.
            m_lstSupportedVideoSizes = m_lstSupportedPreviewSizes;
        }

        {
            // Ranges are in frames per second times 1000, so they are divided by 1000 and compared
            // with a 25 fps target.
            List<int[]> supportedFPS = parameters.getSupportedPreviewFpsRange();
            int bestMatchFpsIndex = -1;
            float bestMatchFps0 = 0.0f;
            float bestMatchFps1 = 0.0f;
            for (int i = 0; i < supportedFPS.size(); i++) {
                int[] lpFPS = supportedFPS.get(i);
                float fpsRange0 = lpFPS[0] / 1000.0f;
                float fpsRange1 = lpFPS[1] / 1000.0f;
                Log.e(TAG, "fps, fpsRange[0]: " + lpFPS[0] + ", fpsRange[1]: " + lpFPS[1]);
                // The range whose upper bound is nearest 25 wins, and both branches below assign
                // the same values, so a later tie replaces an earlier one. Example: [15000,30000]
                // is taken first (distance 5), [25000,25000] replaces it (distance 0), and
                // [10000,25000] replaces that (distance 0 again), so [10000,25000] is applied.
                if ((bestMatchFpsIndex < 0) || (Math.abs(fpsRange1 - 25.0f) <= Math.abs(bestMatchFps1 - 25.0f))) {
                    if ((Math.abs(fpsRange1 - 25.0f) == Math.abs(bestMatchFps1 - 25.0f)) &&
                            Math.abs(fpsRange0 - 25.0f) < Math.abs(bestMatchFps0 - 25.0f)) {
                        bestMatchFps0 = fpsRange0;
                        bestMatchFps1 = fpsRange1;
                        bestMatchFpsIndex = i;
                    }
                    else {
                        bestMatchFps0 = fpsRange0;
                        bestMatchFps1 = fpsRange1;
                        bestMatchFpsIndex = i;
                    }
                }
            }

            Log.e(TAG, "fps, bestMatchFps0: " + bestMatchFps0 + ", bestMatchFps1[1]: " + bestMatchFps1);
            // An empty range list leaves the index at -1, and no fps range is set.
            if (bestMatchFpsIndex >= 0) {
                int[] lpFPS = supportedFPS.get(bestMatchFpsIndex);
                parameters.setPreviewFpsRange(lpFPS[0], lpFPS[1]);
                Log.e(TAG, "fpssss: " + lpFPS[0] + ", " + lpFPS[1]);
                m_camera.setParameters(parameters);
            }
        }


        try {
            boolean bTorch = false;
            boolean bOff = false;
            List<String> lstFlasModel = parameters.getSupportedFlashModes();
            // A null mode list skips the loop, leaving flash unsupported.
            for (int i = 0; (lstFlasModel != null) && (i < lstFlasModel.size()); i++) {
                Log.i(TAG, "lstFlasModel.get: " + lstFlasModel.get(i));
                if (lstFlasModel.get(i).equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    bTorch = true;
                } else if (lstFlasModel.get(i).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    bOff = true;
                }
            }
            // Flash counts as supported only when both torch and off are offered, since
            // toggleFlash switches between exactly those two modes.
            if(bTorch && bOff) {
                m_bSupportedFlash = true;
            }
            // This one device model is forced to report no flash even when it lists both modes.
            if("samsung".equals(android.os.Build.MANUFACTURER)&&"SM-C1116".equals(android.os.Build.MODEL)){
                m_bSupportedFlash = false;
            }
        } catch (Exception exception) {
             m_bSupportedFlash = false;
        }

    }

    /**
     * GL calls here need a current GL context on the calling thread. The texture uses nearest
     * minification, linear magnification and edge clamping. A texture name of 0 or less returns
     * false. Its SurfaceTexture gets a listener that reports new frames to native code with this
     * texture id.
     */
    private boolean createTexture()
    {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);

        if(textureIds[0] <= 0)
        {
            Log.d(TAG, "createTexture() failed");
        }
        else
        {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            m_surfaceTexture = new SurfaceTexture(textureIds[0]);
            YXAndroidCameraSurfaceTextureListener listener = new YXAndroidCameraSurfaceTextureListener(textureIds[0]);
            m_surfaceTexture.setOnFrameAvailableListener(listener);

            try {
                // If the device refuses the texture, false is returned before m_texID is stored,
                // so cleanUp will not delete the GL texture name.
                m_camera.setPreviewTexture(m_surfaceTexture);
            } catch (Exception ex) {
                Log.e(TAG, "setPreviewTexture() failed!");
                ex.printStackTrace();

                return false;
            }

            m_texID = textureIds[0];
            Log.d(TAG, "createTexture() " + m_texID);

            return true;
        }

        return false;
    }

    /**
     * Frame sinks are detached before the device is released, because the earlier steps still call
     * into m_camera. The GL texture is deleted only when m_texID is positive.
     */
    void cleanUp() {
        if (m_previewCallback != null) {
            m_camera.setPreviewCallback(null);
        }

        m_surfaceListener = null;
        if(m_surfaceTexture != null) {

            m_surfaceTexture.setOnFrameAvailableListener(null);
            m_surfaceTexture.release();
            m_surfaceTexture = null;
        }

        if(m_texID > 0)
        {
            try {
                m_camera.setPreviewTexture(null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int[] textureIds = {m_texID};
            GLES20.glDeleteTextures(1, textureIds, 0);
            m_texID = 0;
        }

        if(m_camera != null)
        {
            m_camera.release();
            m_camera = null;
        }
    }

    /**
     * Returns null if the device cannot be opened, the wrapper ends up invalid, or an exception is
     * thrown. In the exception path the raw device is released only when no wrapper was assigned.
     */
    public static YXAndroidCamera open(int cameraID, int dataType) {
        YXAndroidCamera camera = null;
        Camera camera1 = null;

        try {
            camera1 = Camera.open(cameraID);
            if (null == camera1) {
                Log.e(TAG, "zhangyang openCamera failed");
            } else {
                camera = new YXAndroidCamera(cameraID, camera1, dataType);
                if (camera != null && camera.isValid()) {
                    Log.e(TAG, "open() successed");
                } else {
                    camera = null;
                }
            }
        } catch (Exception exception) {
            if (camera == null && camera1 != null) {
                camera1.release();
            }
            Log.e(TAG, "failed to open camere id:" + cameraID);
            Log.e(TAG, exception.getMessage());
        }

        return camera;
    }

    /**
     * Unlike release, this also frees the SurfaceTexture and GL texture, zeroes the sizes and
     * marks the wrapper invalid, so later startCapture and stopCapture calls do nothing.
     */
    public void releaseDevice() {
        Log.i("yixia", "releaseDevice start");

        cleanUp();

        m_videoSize.height = 0;
        m_videoSize.width = 0;
        m_previewSize.height = 0;
        m_previewSize.width = 0;

        m_bValid = false;
    }

    /**
     * Returns 0 in buffer mode, where there is no SurfaceTexture; otherwise it is the timestamp of
     * the frame latched by the last updateTextureImage.
     */
    public long getTimestamp() {
        long nTimestamp = 0;

        if( m_surfaceTexture != null )
            nTimestamp = m_surfaceTexture.getTimestamp();

        return nTimestamp;
    }

    /**
     * Texture mode only; fills the caller's 16-float array with the transform for the last latched
     * frame.
     */
    public void getTexMatrix(float[] lpMatrix) {
        m_surfaceTexture.getTransformMatrix(lpMatrix);
    }

    public int getTexID() {
        Log.d(TAG, "getTexID:" + m_texID);
        return m_texID;
    }

    private boolean isValid() {
        return m_bValid;
    }

    public Camera.Parameters getParameters() {
        return m_camera.getParameters();
    }

    public void lock() {
        try {
            m_camera.lock();
        } catch(Exception exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    public void unlock() {
        try {
            m_camera.unlock();
        } catch(Exception exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * Releases only the device; the m_camera reference, textures and m_bValid are left as they
     * are.
     */
    public void release() {
      m_camera.release();
    }

    public void reconnect() {
        try {
            m_camera.reconnect();
        }catch (Exception e){
            Log.d(TAG,e.getMessage());
        }
    }

    public void setDisplayOrientation( int degrees )
    {
        m_camera.setDisplayOrientation(degrees);
    }

    /**
     * Exceptions are logged and not rethrown, so a rejected parameter set fails silently for
     * callers such as startCapture.
     */
    public void setParameters(Camera.Parameters parameters) {
        try {
            m_camera.setParameters(parameters);
        } catch(Exception exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * Only changes the given Parameters object; the caller must apply them. Steps are round(target
     * / step), clamped to [min, max]. Example: step 0.5 and lightOn false gives target 3, which is
     * 6 steps, clamped to 4 if max is 4. actualCompensation is computed before the clamp, so the
     * log still shows 3.0. Exposure compensation counts as unsupported when min and max are both 0
     * or the step is not positive.
     */
    public static void setBestExposure(Camera.Parameters parameters, boolean lightOn) {
        {

            int minExposure = parameters.getMinExposureCompensation();
            int maxExposure = parameters.getMaxExposureCompensation();
            float step = parameters.getExposureCompensationStep();
            Log.i("Camera", "minExposure=" + minExposure + " maxExposure=" + maxExposure + " step=" + step);
            if ((minExposure != 0 || maxExposure != 0) && step > 0.0f) {

                float targetCompensation = lightOn ? MIN_EXPOSURE_COMPENSATION : MAX_EXPOSURE_COMPENSATION;

                int compensationSteps = Math.round(targetCompensation / step);
                float actualCompensation = step * compensationSteps;
                compensationSteps = Math.max(Math.min(compensationSteps, maxExposure), minExposure);
                if (parameters.getExposureCompensation() == compensationSteps) {
                    Log.i("Camera", "Exposure compensation already set to " + compensationSteps + " / " + actualCompensation);
                } else {
                    Log.i("Camera", "Setting exposure compensation to " + compensationSteps + " / " + actualCompensation);
                    parameters.setExposureCompensation(compensationSteps);
                }
            } else {
                Log.i("Camera", "Camera does not support exposure compensation");
            }

        }
    }

    /**
     * Chooses and applies a preview size, sets focus mode and, on listed models, exposure. It then
     * reports the preview and output sizes to native code, attaches the surface holder, starts
     * preview and triggers one autofocus. Any exception is swallowed and m_bCapturing stays false.
     */
    public void startCapture(int nOutWidth, int nOutHeight) {
        if (m_bValid) {
            try {
                m_videoSize.width = nOutWidth;
                m_videoSize.height = nOutHeight;

                // Size.equals compares width and height, so an exact supported match is used
                // directly, and m_previewSize becomes the m_videoSize object itself.
                if (m_lstSupportedPreviewSizes.contains(m_videoSize))
                    m_previewSize = m_videoSize;
                else {
                    // The matching inside findBestMatchVideoSize works from m_videoSize; this 1x1
                    // size and the shorter-side argument do not affect which size is picked.
                    Size videoSize = m_camera.new Size(1, 1);

                    m_previewSize = findBestMatchVideoSize(
                            m_lstSupportedPreviewSizes,
                            videoSize,
                            m_videoSize.width > m_videoSize.height ? m_videoSize.height : m_videoSize.width);
                }

                Camera.Parameters parameters = m_camera.getParameters();
                parameters.setPreviewSize(m_previewSize.width,
                        m_previewSize.height);

                {
                    setParameters(parameters);
                }

                // Parameters are read again after the preview size is applied, so the focus and
                // exposure changes are applied on top of the new size.
                final Camera.Parameters param = m_camera.getParameters();
                {
                    // Listed models get continuous-picture focus. Every other device prefers
                    // continuous-video focus, then auto; if none of these is offered, the focus
                    // mode is left unchanged.
                    if ((android.os.Build.MODEL.startsWith("GT-I950") || android.os.Build.MODEL.endsWith("SCH-I959") || android.os.Build.MODEL.endsWith("MEIZU MX3"))
                            && param.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (param.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 持续对焦
                    }

                    else if (param.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_AUTO))
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                    if ((android.os.Build.MODEL.startsWith("SM-N9109W") || android.os.Build.MODEL.startsWith("乐视1") || android.os.Build.MODEL.startsWith("K50-t5"))) {
                        setBestExposure(param, false);
                    }

                    setParameters(param);

                }

                notifyCapureSize(m_nCameraID,
                        m_previewSize.width, m_previewSize.height,
                        m_videoSize.width, m_videoSize.height);
                Log.i(TAG, "camera final size: w x h: " + m_previewSize.width + " : " + m_previewSize.height + ", out final size: wxh: " + m_videoSize.width + " : " + m_videoSize.height);

                Log.e(TAG, "camera supported focus mode : ");
                List<String> focusModes = param.getSupportedFocusModes();
                for (int i = 0; i < focusModes.size(); i++) {
                    Log.e(TAG, "index " + i + ": " + focusModes.get(i));

                }

                // A holder set after this point takes effect only on the next startCapture.
                if(m_surfaceHolder != null) {
                    try {
                        m_camera.setPreviewDisplay(m_surfaceHolder);
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }

                m_camera.startPreview();

                // This is the only place m_bSupportedAutoFocus becomes true, so openAutoFocus
                // fails until startCapture has run on a device that offers auto focus.
                if(m_camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    m_bSupportedAutoFocus = true;
                    m_camera.autoFocus(this);
                }

                m_bCapturing = true;
                m_firstFrameGenerated = false;
                m_firstFrameTime = 0;
            } catch(Exception exception) {

            }
        }
    }

    public boolean isSupportedFlash() {
        return m_bSupportedFlash;
    }

    public boolean isSupportedAutoFocus() {
        return m_bSupportedAutoFocus;
    }

    /**
     * Switches between torch and off; it does nothing when the wrapper is invalid or both modes
     * were not found at construction.
     */
    public void toggleFlash(boolean lightOn) {
        if (m_bValid && m_bSupportedFlash) {
            Camera.Parameters parameters = m_camera.getParameters();
            parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            m_camera.setParameters(parameters);
        }
    }
    /**
     * focusX and focusY are fractions of the view in 0..1, mapped to the -1000..1000 focus-area
     * space. The square is 200 times coefficient (truncated) and is shifted to stay inside.
     * Example: (0.5, 0.9), coefficient 1: centers (0, 800), left = -100, top = 700, giving (-100,
     * 700, 100, 900). At focusY 1.0, top = 900 is clamped to 800, so the bottom edge is 1000.
     */
    private Rect calculateTapArea(float focusX, float focusY, float coefficient) {
        float focusAreaSize = 200 ;

        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();

        int centerX =calculateCenter(focusX, 1f);
        int centerY = calculateCenter(focusY, 1f);

        int left = clamp(centerX - areaSize / 2, -1000, 1000 -areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);

        RectF rectF = new  RectF(left, top, left + areaSize, top +areaSize);

        Log.i("calculateTapArea","left--->"+left+",,,top--->"+top+",,,right--->"+(left+areaSize)+",,,bottom--->"+(top+areaSize));


        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Bounds are inclusive, and max is tested before min.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * X,Y坐标位换成中心坐标
     **/
    private int calculateCenter(float pos,float coefficient){
        // 0 maps to -1000, 0.5 to 0 and 1 to 1000; values outside 0..1 land outside that range and
        // are then clamped by calculateTapArea.
        int centerPos = (int) (2000f * pos - 1000f);
        return centerPos;
    }

    /**
     * Uses one focus area of weight 500 and auto focus mode. Any running autofocus is cancelled
     * before the new area is applied and a fresh autoFocus is started. If the device supports no
     * focus areas, nothing is applied and false is returned. setParameters is not wrapped here, so
     * device errors reach the caller.
     */
    protected boolean focusOnRect(Rect focusRect)
    {
        boolean bResult = false;

        if (m_camera != null) {
            Camera.Parameters parameters = m_camera.getParameters();

            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            Log.e(TAG, "openAutoFocus parameters.getMaxNumFocusAreas() : " + parameters.getMaxNumFocusAreas());

            if( parameters.getMaxNumFocusAreas() > 0 ) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 500));
                parameters.setFocusAreas( focusAreas );

                m_camera.cancelAutoFocus();
                m_camera.setParameters( parameters );

                m_camera.autoFocus( this );

                bResult = true;
            } else {
                Log.e(TAG, "openAutoFocus parameters.getMaxNumFocusAreas() is 0");
            }
        }

        return bResult;
    }
    /**
     * The ratios and coefficient go through calculateTapArea; the result is true only when a focus
     * area was actually applied.
     */
    public boolean openAutoFocus(float ratioX, float ratioY, float coefficient)
    {
        boolean bResult = false;
        if(m_bValid && m_bSupportedAutoFocus)
        {
            Rect tmpRect = calculateTapArea(ratioX, ratioY, coefficient);
            bResult = focusOnRect(tmpRect);
        } else {
            Log.e(TAG, "openAutoFocus failed, m_bValid: " + m_bValid + ", m_bSupportedAutoFocus: " + m_bSupportedAutoFocus);
        }


        return bResult;
    }

    /**
     * Stops preview and clears the capturing flag but keeps the device open; releaseDevice is
     * still needed to free it.
     */
    public void stopCapture() {
        if (m_bValid && m_bCapturing) {
            if (m_bRecording) {
                stopRecording();
            }
            stopPreview();

            m_bCapturing = false;

        }
    }

    /**
     * Picks the size at least 640x480 with the smallest sum of relative excess width and height.
     * Example: 800x600 scores 0.25 + 0.25 = 0.5, and 1280x720 scores 1 + 0.5 = 1.5, so 800x600
     * wins. If no size is large enough, the last entry is returned; an empty list gives 0x0.
     */
    private Size findCommonCameraSize(List<Size> sizes) {
        Size size;

        int index = -1;

        if (sizes.size() < 1) {
            size = m_camera.new Size(0, 0);

            return size;
        }

        float value = Float.MAX_VALUE;


        for (int i = 0; i < sizes.size(); i++) {
            int w = sizes.get(i).width;
            int h = sizes.get(i).height;
            if (w >= 640 && h >= 480) {
                float wValue = (float) (w - 640)/640;
                float hValue = (float) (h - 480)/480;
                if (wValue + hValue < value) {
                    value = wValue + hValue;
                    index = i;
                }
            }
        }


        if(index == -1) {
            Log.e(TAG, "findBestMatchVideoSize() failed!");
            size = sizes.get(sizes.size() - 1);
        }
        else {
            size = sizes.get(index);
        }

        return size;
    }
    /**
     * In texture mode 1280x720 is returned whenever it is supported, whatever size was requested.
     */
    private Size findBestMatchVideoSize(List<Size> sizes, Size maxSize, int nMaxValue)
    {
        Size size;

        int index = -1;

        if (sizes.size() < 1) {
            size = m_camera.new Size(0, 0);

            return size;
        }

        if(m_dataType == YXCamere_Data_Type_Texture)
        {
            for (int YxIndex = 0; YxIndex < sizes.size(); YxIndex++) {
                if (sizes.get(YxIndex).width == 1280 && sizes.get(YxIndex).height == 720) {
                    size = m_camera.new Size(1280, 720);
                    return size;
                }
            }
        }

        // The requested size is turned to landscape (longer side as width) so it can be compared
        // with the device's sizes. Example: 720x1280 becomes a 1280x720 target.
        int width, height;
        if (m_videoSize.width > m_videoSize.height) {
            width = m_videoSize.width;
            height = m_videoSize.height;
        }
        else {
            width = m_videoSize.height;
            height = m_videoSize.width;
        }

        float value = Float.MAX_VALUE;

        float videoInOutScale = (float)maxSize.width / maxSize.height;

        Log.i(TAG, "camera supported size: " );
        for (int i = 0; i < sizes.size(); i++) {
            int w = sizes.get(i).width;
            int h = sizes.get(i).height;

            Log.i(TAG, "index " + i + ": " + w + " x " + h);

            {
                // Only sizes covering the target qualify, scored by summed relative excess.
                // Example target 1280x720: 1280x720 scores 0 and 1920x1080 scores 0.5 + 0.5 = 1.
                // Because the comparison is strict, the first of tied sizes is kept.
                if (w >= width && h >= height) {
                    float wValue = (float) (w - width)/width;
                    float hValue = (float) (h - height)/height;
                    if (wValue + hValue < value) {
                        value = wValue + hValue;
                        index = i;
                    }
                }
            }

        }


        // When no supported size covers the target, it falls back to the size nearest 640x480.
        if(index == -1) {
            Log.e(TAG, "findBestMatchVideoSize() failed, find 640x480 size!");
            size = findCommonCameraSize(sizes);
        }
        else {
            size = sizes.get(index);
        }

        return size;
    }

    private void stopPreview() {
        try {
            m_camera.stopPreview();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public void stopRecording() {

    }

    /**
     * Latches the newest camera frame into the OES texture and refreshes the timestamp and
     * transform matrix. It must run on the thread whose GL context owns the texture; exceptions,
     * including the one thrown in buffer mode where there is no SurfaceTexture, are only printed.
     */
    public void updateTextureImage() {
        try
        {
            m_surfaceTexture.updateTexImage();
        } catch( Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The holder must be non-null; startCapture attaches it as the preview display.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        m_surfaceHolder = holder;
        m_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Only the camera id reaches native code; the error code is not passed on.
     */
    public void onError(int error, Camera camera) {
        notifyError(m_nCameraID);
    }

    public void onAutoFocus(boolean success, Camera camera)
    {
        Log.e(TAG, "onAutoFocus");
    }

    // JNI
    private static native void notifyPreviewFrameAvailable(int nCameraID, byte[] frameData);
    private static native void notifyFaceDetectFrameAvailable(int nCameraID);
    private static native void notifyCapureSize(int nCameraID, int nPreviewWidth, int nPreviewHeight, int nOutWidth, int nOutHeight);
    private static native void notifyError(int nCameraID);
}
