package com.yixia.extra;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.sensetime.sensear.SenseArMaterial;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @Description: 面部贴特效回调
 */
public interface IExtraRender {

    /**
     * 初始化
     * @param mRecordActivity
     * @param glSurfaceView
     */
    void init(Activity mRecordActivity, GLSurfaceView glSurfaceView);

    /**
     * will call in super
     * @param gl10
     * @param eglConfig
     * @param i
     */
    void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig, int i);

    /**
     * will call in super
     * @param gl10
     * @param i
     * @param i1
     */
    void onSurfaceChanged(GL10 gl10, int i, int i1);

    /**
     * will call in super
     * @param texture
     * @param nv21
     * @param width
     * @param height
     */
    int onDrawToTexture(int texture, byte[] nv21, int width, int height, byte[] data, int bytes, boolean isFront);

    /**
     * 设置美颜强度
     * @param beautyLevel
     */
    void setEffectParams(float beautyLevel);

    /**
     * like super
     */
    void onPause();

    /**
     * like super
     */
    void onResume();

    /**
     * like super
     */
    void onDestroy();

    /**
     * Registers the receiver of the float time from pixel reads.
     */
    void setReadPixelCallback(IYXReadPixelTimeCallBack readPixelCallback);

    /**
     * Applies a material and reports an int result through callBack.
     */
    void setMaterial(SenseArMaterial material, ISetMaterialCallBack callBack);

}
