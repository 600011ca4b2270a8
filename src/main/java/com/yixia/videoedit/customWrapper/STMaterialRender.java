/*
 * Wraps a material renderer so a camera texture can be beautified and overlaid with a selected
 * material on the GL thread. Each frame, onDrawToTexture reads the input texture back to RGBA
 * through a framebuffer. The renderer then writes a beautified frame into a middle texture and
 * renders the material into an output texture, and the method returns the last texture that was
 * produced. onSurfaceChanged and onResume enable drawing, and onPause queues release of the GL
 * objects, which are rebuilt lazily on the next frame. After each draw, the tip callback is
 * updated from detected actions, and the hand-triggered parts of a newly applied material are
 * thinned to one random group.
 */
package com.yixia.videoedit.customWrapper;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.sensetime.sensear.SenseArActionInfo;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialPart;
import com.sensetime.sensear.SenseArMaterialRender;
import com.lorleria.mvpowerlibrary.multitrack106.Accelerometer;
import com.yixia.videoedit.customWrapper.utils.OpenGLUtils;
import com.yixia.videoedit.customWrapper.utils.Rotation;
import com.yixia.videoedit.customWrapper.utils.SenseARMaterialRenderBuilder;
import com.yixia.videoedit.customWrapper.utils.TexturePreProcessRender;
import com.yixia.videoedit.customWrapper.utils.TextureRotationUtil;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.mprecord.record.utils.TriggerAction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class STMaterialRender {
    private String TAG = STMaterialRender.class.getSimpleName();

    /**
     * Bytes returned by generateBeautyAndRenderInfo for the latest frame; onDrawOriginToTexture
     * sets it to null, so getRenderInfo is null after a pass-through frame.
     */
    private byte[] mRenderInfo;

    private int mSurfaceHeight;
    private int mSurfaceWidth;
    /**
     * Image size is zeroed in onPause so the next setFrameSize sees a change and rebuilds every
     * size-dependent resource.
     */
    private int mImageWidth;
    private int mImageHeight;
    private int mOrientation = 0;

    /**
     * Single-element arrays in the form GLES20 expects; null means the object has not been created
     * yet or was deleted by deleteTextures.
     */
    private int[] mTextureOutID;
    private int[] mMidTextureId;

    private SenseArMaterialRender mMaterialRender;
    /**
     * Heap buffer rather than direct because array() is handed to the renderer; it holds
     * width*height*4 bytes, e.g. 1280x720 gives 3,686,400.
     */
    private ByteBuffer mRGBABuffer;

    private boolean mInitialized;
    private boolean mNeedFlipHorizontal;
    private int mCameraId;
    private boolean mPaused;

    private static final String MODEL_PATH = "action3.2.0.model";



    private Accelerometer mAccelerometer;

    private GLSurfaceView mGlSurfaceView;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    private TexturePreProcessRender mCameraInputRender; // 用于RGBA数据的简单显示

    private Activity mContext;

    private int mTriggerTimes = 0;

    TriggerAction.ITipShowCallBack mITipShowCallBack;
    private int mActionInfo = 0;
    private SenseArActionInfo mSenseArActionInfo;

    /**
     * mCurrentMaterial is set only when the renderer reports RENDER_SUCCESS; mMaterial is the one
     * whose parts were last processed, so the two differing marks a newly applied material.
     */
    private SenseArMaterial mCurrentMaterial = null;
    private SenseArMaterial mMaterial = null;

    /**
     * Reset in onResume so the current material is applied again to the renderer after its GL
     * resources are recreated.
     */
    private boolean isFirstSet = true;
    /**
     * Kept so onResume can re-enable the same part selection.
     */
    private SenseArMaterialPart[] mPartsInfo = null;

    protected int[] mFrameBuffers = null;

    TriggerAction.TriggerActionImage mTriggerActionImage;

    public static String clientCheck(Context context) {
        return null;
    }

    /**
     * Blocks the calling thread, polling every 100 ms until the builder yields a renderer; parts
     * support is enabled either straight away or once the loop ends.
     */
    public STMaterialRender(Activity context, GLSurfaceView view) {
        this.mGlSurfaceView = view;

        // Four bytes per float in native order, as GL vertex attributes require; position(0)
        // rewinds after the put so reads start at the first vertex.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mVertexBuffer.put(TextureRotationUtil.CUBE).position(0);
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        mTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        mCameraInputRender = new TexturePreProcessRender();
        mAccelerometer = new Accelerometer(context);
        this.mContext = context;

        {
            mMaterialRender = SenseARMaterialRenderBuilder.getInstance().getSenseArMaterialRender();
            if (mMaterialRender != null)
                mMaterialRender.enablePartsFeature(true);
            while (mMaterialRender == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mMaterialRender = SenseARMaterialRenderBuilder.getInstance().getSenseArMaterialRender();
            }
            if (mMaterialRender != null)
                mMaterialRender.enablePartsFeature(true);
            // The activity must implement ITipShowCallBack, or this cast throws ClassCastException.
            mITipShowCallBack = (TriggerAction.ITipShowCallBack) mContext;
        }
    }

    /**
     * Only records the orientation used later by adjustPosition; while paused even that is
     * skipped.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config, int orientation) {
        if (mPaused)
            return;
        mOrientation = orientation;
    }

    /**
     * Recomputes texture coordinates only when the flip flag or camera id changes. Camera 1 forces
     * a horizontal flip and keeps the flag for vertical; camera 0 forces a vertical flip and no
     * horizontal one; other ids use the flag for both. E.g. need=false, cameraId=1 gives
     * horizontal true, vertical false.
     */
    private void setFlipHorizontal(boolean need, int cameraId) {
        if (mNeedFlipHorizontal != need || mCameraId != cameraId) {
            mCameraId = cameraId;
            mNeedFlipHorizontal = need;
            boolean flipHorizontal = mNeedFlipHorizontal;
            boolean flipVertical = mNeedFlipHorizontal;
            if (mCameraId == 1) {
                flipHorizontal = true;
            } else if (mCameraId == 0) {
                flipHorizontal = false;
                flipVertical = true;
            }
            adjustPosition(mOrientation, flipHorizontal, flipVertical);
        }
    }

    /**
     * Must run on the GL thread with a current context; it sets mInitialized, without which both
     * draw methods return their input untouched.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCameraInputRender.init();
        adjustViewPort(width, height);
        mInitialized = true;
    }

    /**
     * 输出RGBA8888将纹理输出成RGBA数据
     */
    public void readPixels(int textureId, ByteBuffer buffer) {
        //绑定frame buffer对象，注意：绑定的时候帧缓冲区对象是必须的
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        //帧缓冲区附加颜色缓冲区
        //将textureID指向的纹理附加到帧缓冲区上 作为它的颜色缓冲区
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,//帧缓冲区 接收 附着点和获取的图像交给指定帧缓冲区对象
                GLES20.GL_COLOR_ATTACHMENT0,//附着点缓冲区
                GLES20.GL_TEXTURE_2D, //为纹理指定期望的目标类型
                textureId, //要附加到帧缓冲区的 图像
                0);
        //读取像素 缓冲区buffer 读取图像结果放入这里
        GLES20.glReadPixels(0, 0, mImageWidth, mImageHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        //将颜色缓冲区去除掉
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                0,
                0);
        // Restores the default framebuffer so later drawing is not sent into the detached
        // offscreen framebuffer; mFrameBuffers must already exist and the buffer must hold
        // mImageWidth*mImageHeight*4 bytes.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    /**
     * Returns the input id when paused, uninitialized or when no render info comes back. It
     * returns the middle (beautified) texture when material rendering fails, and the output
     * texture when it succeeds.
     */
    public int onDrawToTexture(int textureId, int imageWidth, int imageHeight, byte[] nv21, int cameraId, boolean flipHorizontal) {
        if (mPaused || !mInitialized)
            return textureId;
        // Runs before the lazy allocation below because a size change deletes the textures and the
        // RGBA buffer, which are then recreated at the new size.
        setFrameSize(imageWidth, imageHeight);
        setFlipHorizontal(flipHorizontal, cameraId);
        // Textures, the framebuffer and the RGBA buffer are sized by the current frame and
        // reused until the frame size changes. deleteTextures clears them during onPause so they
        // are rebuilt afterwards.
        if (mTextureOutID == null) {
            mTextureOutID = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mTextureOutID);
        }

        if (mMidTextureId == null) {
            mMidTextureId = new int[1];
            OpenGLUtils.initEffectTexture(mImageWidth, mImageHeight, mMidTextureId);
        }

        if (mFrameBuffers == null) {
            mFrameBuffers = new int[1];
            GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        }

        if (mRGBABuffer == null) {
            mRGBABuffer = ByteBuffer.allocate(mImageWidth * mImageHeight * 4);
        }

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        long t1 = System.currentTimeMillis();
        // Copies the camera texture into mRGBABuffer, which is the RGBA input the renderer reads.
        readPixels(textureId, mRGBABuffer);

        if (!mPaused && mInitialized && mMaterialRender != null) {
            mMaterialRender.setFrameSize(mImageWidth, mImageHeight);

            long t2 = System.currentTimeMillis();
            // Writes the beautified frame into mMidTextureId and returns render info describing
            // the frame.
            mRenderInfo = mMaterialRender.generateBeautyAndRenderInfo(mRGBABuffer.array(),
                    SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_RGBA8888,
                    getCurrentOrientation(),
                    false,
                    textureId,
                    mMidTextureId[0],
                    nv21,
                    SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_NV21);

            if (mRenderInfo != null && mRenderInfo.length > 0) {
                textureId = mMidTextureId[0];
                long t3 = System.currentTimeMillis();

                // Takes the middle texture as input and draws the material into mTextureOutID,
                // which matches the image size.
                SenseArMaterialRender.RenderStatus code = mMaterialRender.renderMaterial(mMidTextureId[0],
                        mRenderInfo,
                        mTextureOutID[0], //此处的mTexures为上边创建的纹理，大小与图像大小一致
                        null,
                        SenseArMaterialRender.SenseArImageFormat.ST_PIX_FMT_NV21);

                // Applies the stored material again once after resume, without a callback, so
                // mCurrentMaterial is not changed here.
                if (isFirstSet && mCurrentMaterial != null) {
                    mMaterialRender.setMaterial(mCurrentMaterial, null);
                    isFirstSet = false;
                }
                // Parts are processed once per newly applied material, not on every frame.
                if (mCurrentMaterial != null && mMaterial != mCurrentMaterial) {
                    mMaterial = mCurrentMaterial;
                    showMaterialParts();
                }


                showOrHideTip();

                if (code == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS)
                    textureId = mTextureOutID[0];
            }
        }
        return textureId;
    }

    //显示和隐藏tip的逻辑
    private void showOrHideTip() {
        // Nothing happens when the renderer reports no action info. For a non-face trigger the tip
        // is only hidden, once a hand-trigger bit appears. For a face trigger it is hidden when
        // there is no material or at least one face, and shown when no face is found. With no
        // current material, the previous trigger value is reused.
        mSenseArActionInfo = mMaterialRender.getCurrentFrameActionInfo();
        if (mSenseArActionInfo != null) {
            if (mCurrentMaterial != null) {
                mTriggerActionImage = TriggerAction.getInstance().getTrigger(mCurrentMaterial.triggerActionId);
            }

            if (mTriggerActionImage != TriggerAction.TriggerActionImage.TRIGGER_ACTION_FACE) {
                if (isTargetAction() && mITipShowCallBack != null) {
                    mITipShowCallBack.showOrHide(false);
                }
            } else {
                if (mCurrentMaterial == null) {
                    if (mITipShowCallBack != null) {
                        mITipShowCallBack.showOrHide(false);
                    }
                } else {
                    if (mSenseArActionInfo.faceCount > 0) {
                        if (mITipShowCallBack != null) {
                            mITipShowCallBack.showOrHide(false);
                        }
                    } else {
                        if (mITipShowCallBack != null) {
                            mITipShowCallBack.showOrHide(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks only the first hand action, then the action of each detected face, against the
     * hand-trigger mask.
     */
    private boolean isTargetAction() {
        boolean result = false;
        if (isHandTriggerPart(mSenseArActionInfo.handAction[0])) {
            return true;
        }
        for (int i = 0; i < mSenseArActionInfo.faceCount; i++) {
            if (isHandTriggerPart(mSenseArActionInfo.faceAction[i])) {
                return true;
            }
        }
        return result;
    }

    // 直接预览拍摄的数据
    public int onDrawOriginToTexture(int textureId, int imageWidth, int imageHeight, byte[] nv21, int cameraId, boolean flipHorizontal) {
        if (mPaused || !mInitialized)
            return textureId;
        setFrameSize(imageWidth, imageHeight);
        setFlipHorizontal(flipHorizontal, cameraId);
        if (mRGBABuffer == null) {
            mRGBABuffer = ByteBuffer.allocate(mImageWidth * mImageHeight * 4);
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        textureId = mCameraInputRender.onDrawToTexture(textureId, null, null, mRGBABuffer);
        mRenderInfo = null;
        return textureId;
    }


    /**
     * Uses the same ratio for all six beauty and morph settings; it is ignored if the renderer is
     * missing.
     */
    public void setEffectParams(float ratio) {
        if (mMaterialRender == null) {
            return;
        }
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_CONTRAST_STRENGTH, ratio);
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_SMOOTH_STRENGTH, ratio);
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_BEAUTIFY_WHITEN_STRENGTH, ratio);
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_FACE_RATIO, ratio);
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_ENLARGE_EYE_RATIO, ratio);
        mMaterialRender.setParam(SenseArMaterialRender.SenseArParamType.ST_AR_MORPH_SHRINK_JAW_RATIO, ratio);
    }

    /**
     * initGLResource needs the GL context, so it is queued to the GL thread and runs after this
     * method returns.
     */
    public void onResume() {
        mPaused = false;
        isFirstSet = true;
        mAccelerometer.start();
        if (mGlSurfaceView != null && mMaterialRender != null) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mMaterialRender.initGLResource();
                }
            });

        }

        mInitialized = true;
        // Re-enables the parts chosen before the pause, since showMaterialParts runs only when the
        // material changes.
        if (mPartsInfo != null && mMaterialRender != null) {
            mMaterialRender.enableMaterialParts(mPartsInfo);
        }
    }

    /**
     * Release is queued to the GL thread because GL objects can be deleted only with their context
     * current; mInitialized is cleared at once so the draw methods stop before the release runs.
     */
    public void onPause() {
        mPaused = true;
        mAccelerometer.stop();
        mImageWidth = 0;
        mImageHeight = 0;
        if (mInitialized) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mCameraInputRender.destroyFramebuffers();
                    mCameraInputRender.destroy();
                    mMaterialRender.releaseGLResource();
                    deleteTextures();
                    if (mRGBABuffer != null) {
                        mRGBABuffer = null;
                    }
                }
            });
        }
        mInitialized = false;
    }

    public void onDestroy() {
    }


    /**
     * Surface width and height are swapped, treating the image as rotated a quarter turn, then
     * scaled to cover the view. E.g. surface 1080x1920 and image 1280x720 give ratios 0.84375 and
     * 2.667; the image becomes 3413x1920, so x is divided by 1 and y by about 3.16.
     */
    private void adjustImageDisplaySize() {
        int outWidth = mSurfaceHeight;
        int outHeight = mSurfaceWidth;
        float maxRatio = Math.max((float) outHeight / mImageWidth, (float)outWidth / mImageHeight);
        //视图缩放后的图像尺寸
        int imageWidthNew = Math.round(mImageWidth * maxRatio);
        int imageHeightNew = Math.round(mImageHeight * maxRatio);
        //计算出显示的图像尺寸占视图尺寸的比率
        float ratioWidth = (float)imageWidthNew / outHeight;
        float ratioHeight = (float)imageHeightNew / outWidth;

        float[] textureCords = new float[]{
                TextureRotationUtil.CUBE[0] / ratioHeight, TextureRotationUtil.CUBE[1] / ratioWidth,
                TextureRotationUtil.CUBE[2] / ratioHeight, TextureRotationUtil.CUBE[3] / ratioWidth,
                TextureRotationUtil.CUBE[4] / ratioHeight, TextureRotationUtil.CUBE[5] / ratioWidth,
                TextureRotationUtil.CUBE[6] / ratioHeight, TextureRotationUtil.CUBE[7] / ratioWidth,
        };
        mVertexBuffer.clear();
        mVertexBuffer.put(textureCords).position(0);
    }


    /**
     * Must run on the GL thread; nulling the ids makes onDrawToTexture recreate them on the next
     * frame.
     */
    private void deleteTextures() {
        if (mMidTextureId != null) {
            GLES20.glDeleteTextures(1, mMidTextureId, 0);
            mMidTextureId = null;
        }
        if (mTextureOutID != null) {
            GLES20.glDeleteTextures(1, mTextureOutID, 0);
            mTextureOutID = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }



    /**
     * Replaces the texture coordinates in place, keeping the same direct buffer.
     */
    private void adjustPosition(int orientation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.fromInt(orientation), flipHorizontal, flipVertical);
        mTextureBuffer.clear();
        mTextureBuffer.put(textureCords).position(0);
    }

    /**
     * A change in either dimension resizes the pre-process render and rebuilds its framebuffer,
     * and drops the effect textures and RGBA buffer for lazy rebuilding.
     */
    private void setFrameSize(int imageWidth, int imageHeight) {
        if ((this.mImageWidth != imageWidth) || (this.mImageHeight != imageHeight)) {
            this.mImageWidth = imageWidth;
            this.mImageHeight = imageHeight;
            mCameraInputRender.onOutputSizeChanged(this.mImageWidth, this.mImageHeight);
            adjustImageDisplaySize();
            mCameraInputRender.initCameraFrameBuffer(this.mImageWidth, this.mImageHeight);
            deleteTextures();
            mRGBABuffer = null;
        }
    }


    /**
     * Shifts the accelerometer direction down by one and wraps the lowest value with XOR 3:
     * direction 0 gives 3, and 2 gives 1.
     */
    private int getCurrentOrientation() {
        int dir = Accelerometer.getDirection();
        int orientation = dir - 1;
        if (orientation < 0) {
            orientation = dir ^ 3;
        }
        return orientation;
    }

    /**
     * Stores the surface size that adjustImageDisplaySize later uses, and passes it on to the
     * pre-process render.
     */
    private void adjustViewPort(int width, int height) {
        mSurfaceHeight = height;
        mSurfaceWidth = width;

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mCameraInputRender.onDisplaySizeChanged(mSurfaceWidth, mSurfaceHeight);
    }


    public byte[] getRenderInfo() {
        return mRenderInfo;
    }

    /**
     * The renderer reports the result through the callback, which clears mCurrentMaterial and sets
     * it again only on success before passing the status on. Clearing mMaterial for a null
     * material means picking the same material again counts as a change.
     */
    public void setMaterial(final SenseArMaterial material, final SenseArMaterialRender.SetMaterialCallback setMaterialCallback) {
        mMaterialRender.setMaterial(material, new SenseArMaterialRender.SetMaterialCallback() {
            @Override
            public void callback(SenseArMaterialRender.RenderStatus status) {
                mCurrentMaterial = null;
                if (status == SenseArMaterialRender.RenderStatus.RENDER_SUCCESS) {
                    mCurrentMaterial = material;
                }
                if (setMaterialCallback != null) {
                    setMaterialCallback.callback(status);
                }
            }
        });
        if (material == null) {
            mMaterial = null;
        }
    }

    /**
     * Groups hand-triggered parts with non-empty names by their first character. With more than
     * one group, one is kept at random and every other hand part is disabled. E.g. hand parts a1,
     * a2, b1 give {a:[0,1], b:[2]}; keeping b disables 0 and 1. Exceptions are swallowed.
     */
    private void showMaterialParts() {
        try {
            mPartsInfo = mMaterialRender.getCurrentMaterialPartsInfo();
            Map<String, List<Integer>> map = new HashMap<>();
            List<Integer> keyList = new ArrayList<>();
            if (mPartsInfo == null || mPartsInfo.length == 0) {
                return;
            } else {
                for (int i = 0; i < mPartsInfo.length; i++) {
                    if (isHandTriggerPart(mPartsInfo[i].triggerType)) {
                        if (!StringUtils.isNotEmpty(mPartsInfo[i].partName))
                            continue;
                        String prefixName = mPartsInfo[i].partName.substring(0, 1);
                        if (map.containsKey(prefixName)) {
                            map.get(prefixName).add(i);
                        } else {
                            List<Integer> list = new ArrayList<>();
                            list.add(i);
                            map.put(prefixName, list);
                        }
                        keyList.add(i);
                    }
                }
                if (map.size() > 1) {
                    Random random = new Random();

                    String[] keyArr = map.keySet().toArray(new String[]{});
                    String key = keyArr[random.nextInt(keyArr.length)];
                    List<Integer> hideList = map.get(key);
                    // Removes the kept group's indices, leaving only the hand parts to disable.
                    keyList.removeAll(hideList);
                    for (int j = 0; j < keyList.size(); j++) {
                        mPartsInfo[keyList.get(j)].partEnable = false;
                    }
                    mMaterialRender.enableMaterialParts(mPartsInfo);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * True when the trigger type shares any bit with the hand-trigger mask.
     */
    boolean isHandTriggerPart(int triggerType) {
        return (triggerType & 0x2d83e) > 0;

    }
}
