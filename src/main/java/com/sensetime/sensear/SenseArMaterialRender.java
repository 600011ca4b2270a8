/*
 * Singleton front end to the native sticker renderer. It initializes the native engine on first
 * creation and is used per frame. generateBeautyAndRenderInfo analyses a camera buffer into frame
 * info, and renderMaterial then draws with that frame info. Before drawing, renderMaterial asks
 * SenseArMaterialService to load currentMaterial and, once loadedMaterial is set, pulls
 * face-action info and pushes pending part toggles. setMaterial records the chosen material at
 * once and hands the load to SetMaterialTask on a single background thread.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.sensetime.sensear.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 贴纸渲染模块
 *
 */
public class SenseArMaterialRender {
    /**
     * Face-action bit flags, each a distinct power of two, so they can be OR-ed; for example, FACE
     * | EYE_BLINK = 0x3.
     */
    public final static int ST_MOBILE_NON = 0x00000000;
    public final static int ST_MOBILE_FACE = 0x00000001;
    public final static int ST_MOBILE_EYE_BLINK = 0x00000002;
    public final static int ST_MOBILE_MOUTH_AH = 0x00000004;
    public final static int ST_MOBILE_HEAD_YAW = 0x00000008;
    public final static int ST_MOBILE_HEAD_PITCH = 0x00000010;
    public final static int ST_MOBILE_BROW_JUMP = 0x00000020;


    /**
     * 渲染状态
     */
    public enum RenderStatus {
        /**
         * 渲染成功
         */
        RENDER_SUCCESS(0),
        /**
         * 渲染不支持
         */
        RENDER_UNSUPPORTED_MATERIAL(1),
        /**
         * 素材不存在
         */
        RENDER_MATERIAL_NOT_EXIST(2),
        /**
         * 授权失败
         */
        RENDER_NOT_AUTHORIZED(3),
        /**
         * 未知
         */
        RENDER_UNKNOWN(4);

        /**
         * The number is discarded, so constants differ only by identity and ordinal.
         */
        RenderStatus(int value) {
        }
    }

    public enum SenseArParamType {
        /**
         * 对比度调节，[0,1]，0 代表原图，1 代表不变化
         */
        ST_AR_BEAUTIFY_CONTRAST_STRENGTH(1),
        /**
         * 磨皮强度，[0,1]，0 代表不执行磨皮，1 代表执行最强磨皮强度
         */
        ST_AR_BEAUTIFY_SMOOTH_STRENGTH(3),
        /**
         * 美白强度，[0,1]，0 代表不执行美白，1 代表执行最强美白强度
         */
        ST_AR_BEAUTIFY_WHITEN_STRENGTH(4),
        /**
         * 大眼强度，[0,1]，0 代表无效果，1 代表执行最强大眼强度。
         */
        ST_AR_MORPH_ENLARGE_EYE_RATIO(5),
        /**
         * 瘦脸强度，[0,1]，0 代表无效果，1 代表执行最强瘦脸强度。
         */
        ST_AR_MORPH_SHRINK_FACE_RATIO(6),
        /**
         * 下颚强度，[0,1]，0 代表无效果，1 代表执行最强下颚强度。
         */
        ST_AR_MORPH_SHRINK_JAW_RATIO(7),;
        /**
         * Native parameter code sent by setParam; the codes are not the ordinals, since 2 is
         * skipped.
         */
        private int value = 0;

        SenseArParamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final static int ST_SENSEAR_ENABLE_HUMAN_ACTION = 1;
    public final static int ST_SENSEAR_ENABLE_BEAUTIFY = 2;

    /**
     * Hand-gesture flags, also distinct single bits even though they are not listed in bit order.
     */
    public final static int ST_MOBILE_HAND_PALM = 0x00001000;
    public final static int ST_MOBILE_HAND_GOOD = 0x00000800;
    public final static int ST_MOBILE_HAND_HOLDUP = 0x00008000;
    public final static int ST_MOBILE_HAND_LOVE = 0x00004000;
    public final static int ST_MOBILE_HAND_CONGRATULATE = 0x00020000;
    public final static int ST_MOBILE_HAND_FINGER_HEART = 0x00040000;

    public enum SenseArImageFormat {
        ST_PIX_FMT_GRAY8(0), /**< Y    1        8bpp ( 单通道8bit灰度像素 ) */
        ST_PIX_FMT_YUV420P(1), /**< YUV  4:2:0   12bpp ( 3通道一个平面Y面, U面, V面 ) */
        ST_PIX_FMT_NV12(2), /**< YUV  4:2:0   12bpp ( 2通道一个Y面，一个具有交错的UV分量的面 )*/
        ST_PIX_FMT_NV21(3), /**< YUV  4:2:0   12bpp ( 2通道一个Y面，一个具有交错的VU分量的面 )*/
        ST_PIX_FMT_BGRA8888(4), /**< BGRA 8:8:8:8 32bpp ( 4通道32bit BGRA 像素 ) */
        ST_PIX_FMT_BGR888(5), /**< BGR  8:8:8   24bpp ( 3通道24bit BGR 像素 ) */
        ST_PIX_FMT_RGBA8888(6); /**< RGBA 8:8:8:8  32bpp ( 4通道32bit RGBA 像素 ) */

        /**
         * Native pixel-format code passed by generateBeautyAndRenderInfo and renderMaterial.
         */
        private int value = 0;

        SenseArImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * One slot for the native call to fill; it stays null until a render runs with a loaded
     * material.
     */
    private SenseArActionInfo[] actionInfos = new SenseArActionInfo[1];

    private static SenseArMaterialRender instance = null;
    private int[] enabledParts;
    Context context;
    SenseArMaterialPart[] partsInfo;
    SenseArMaterial currentMaterial;
    SenseArMaterial loadedMaterial;
    ExecutorService executor;
    int counter = 0;

    /**
     * Set by enableMaterialParts and cleared only after the parts reach native code, so toggles
     * made while partsFeature is off wait for a later render.
     */
    private boolean partsDirty = false;

    public interface SetMaterialCallback {
        void callback(RenderStatus resultCode);
    }

    /**
     * A missing native method is caught here, so the instance is still built.
     */
    private SenseArMaterialRender(Context context, int sdkMode, String assetManager) {
        try{
            SenseArJni.init(sdkMode, assetManager);
            // Caps native image memory at 200 (the parameter is named mb).
            SenseArJni.setMaxImageMemory(200.0f);
        }catch(UnsatisfiedLinkError err){
            err.printStackTrace();
        }
        this.context = context;
        // Single thread, so SetMaterialTasks run one at a time in the order setMaterial submits
        // them.
        executor = Executors.newSingleThreadExecutor();
    }

    boolean partsFeature = false;

    public void enablePartsFeature(boolean enabled) {
        partsFeature = enabled;
    }

    /**
     * The arguments are used only when no instance exists; later calls return the existing
     * renderer unchanged.
     */
    public static SenseArMaterialRender instanceWithModelPath(Context context, int sdkMode, String assetManager) {
        synchronized (SenseArMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArMaterialRender(context, sdkMode, assetManager);
            }

            return instance;
        }
    }

    /**
     * 销毁 SDK 实例。调用该函数后，需要重新 instanceWithModelPath.
     */
    public void release() {
        // After native teardown the singleton is cleared, so the next instanceWithModelPath
        // re-initializes the engine with a new executor.
        SenseArJni.destroy();
        instance = null;
    }


    /**
     * 设定当前素材某部件是否加载，下一次渲染时生效
     *
     * @return 始终为 -1
     */
    public int enableMaterialParts(SenseArMaterialPart[] parts) {
        // Flags follow the order of parts; an empty array pushes zero parts. Nothing reaches
        // native code until renderMaterial runs with a loaded material and partsFeature on.
        int res = -1;
        partsDirty = true;
        enabledParts = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            enabledParts[i] = parts[i].partEnable ? 1 : 0;
        return res;
    }

    /**
     * @param inBuffer       输入buffer
     * @param format         输入格式
     * @param rotateDegree   图像旋转的角度，可设置为以下值 ： 0、90、180、270
     * @param mirror         图像是否左右镜像
     * @param outputWidth    输出图像的宽
     * @param outputHeight   输出图像的高
     * @param blankImageData 空白图像
     * @param imageFormat    空白图像 格式
     * @return 返回美化参数和绘制素材所需 frame info
     */
    public byte[] generateBeautyAndRenderInfo(byte[] inBuffer, SenseArImageFormat format, int rotateDegree, boolean mirror, int outputWidth, int outputHeight, byte[] blankImageData, SenseArImageFormat imageFormat) {
        return SenseArJni.getBeautifyAndFrameInfo(inBuffer, format.getValue(), rotateDegree, mirror, outputWidth, outputHeight, blankImageData, imageFormat.getValue());
    }

    /**
     * 观众端根据已加载的素材和图像触摸的位置，获取要跳转的url
     *
     * @param pos               被点击的位置
     * @param synSingleFingerFaceActionList   支持被选触发的动作
     * @param synMultiFingerFaceActionList    支持被选触发的动作
     * @param imageSize         当前图像的size
     * @return url 跳转的地址
     */
    public URL getClickedMaterialURL(PointF pos, int[] synSingleFingerFaceActionList, int[] synMultiFingerFaceActionList, Point imageSize) {
        URL url = null;
        // With no current material, the service is not asked. It returns a link only for an
        // audience client, and a malformed link yields null.
        if (currentMaterial == null) return null;

        String link = SenseArMaterialService.shareInstance().getClickedMaterialLink(currentMaterial.id, synSingleFingerFaceActionList, synMultiFingerFaceActionList, imageSize, pos);
        if (link != null) {
            try {
                url = new URL(link);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * 设置渲染尺寸
     *
     * @param width
     * @param height
     */
    public void setFrameSize(int width, int height) {
        SenseArJni.setFrameSize(width, height);
    }

    /**
     * 设置素材，结果通过 SetMaterialCallback 回调
     *
     * @param material
     * @param callback
     */
    public void setMaterial(SenseArMaterial material, SetMaterialCallback callback) {
        // currentMaterial changes immediately, so the next render and click lookups use it;
        // loadedMaterial is left untouched here.
        currentMaterial = material;
        Logger.debug("MaterialRender", "material: " + currentMaterial);
        Logger.debug("MaterialRender", "current material: " + loadedMaterial);

        executor.submit(new SetMaterialTask(this, material, callback));
    }

    /**
     * 调整画面特效的参数
     *
     * @param paramType Beauty/Morph类型
     * @param strength  强度 [0.0,1.0]
     * @return 0：正确 非0：错误
     */
    public int setParam(SenseArParamType paramType, float strength) {
        return SenseArJni.setParam(paramType.getValue(), strength);
    }

    /**
     * 获取当前帧人脸信息
     *
     * @return 包含当前人的人脸信息
     */
    public SenseArActionInfo getCurrentFrameActionInfo() {
        return actionInfos[0];
    }

    /**
     * 获取当前素材的部件信息
     *
     * @return 包含当前素材所有部件的信息
     */
    public SenseArMaterialPart[] getCurrentMaterialPartsInfo() {
        return partsInfo;
    }

    /**
     * 根据输入的纹理和输入的人脸动作，渲染素材
     *
     * @param textureId   渲染的目标纹理
     * @param imageData   指向输入图片内存的指针
     * @param format      输入图片的格式
     * @param frameInfo   准备好的一帧信息
     * @param imageFormat 图像格式
     * @return 渲染的状态
     */
    public RenderStatus renderMaterial(int textureId, byte[] imageData, int format, byte[] frameInfo, SenseArImageFormat imageFormat) {
        // Not ready means the configured client's delegate is not ready; nothing is drawn in that
        // case.
        if (!SenseArMaterialService.shareInstance().isRenderReady())
            return RenderStatus.RENDER_UNKNOWN;

        int ret = 0;

        // Runs every frame. An audience client applies the material, while any other client gets
        // the callback synchronously with the same material.
        SenseArMaterialService.shareInstance().loadAudienceMaterial(currentMaterial, imageData, new CurrentMaterialCallback(this));

        // Action info and part toggles are fetched and pushed only once some material has been
        // loaded.
        if (loadedMaterial != null) {
            SenseArJni.getActionInfo(actionInfos);

            if (partsDirty && partsFeature) {
                SenseArJni.setMaterialParts(enabledParts, enabledParts.length);
                partsDirty = false;
            }
        }

        // renderAd is called even when no material is loaded.
        ret = SenseArJni.renderAd(textureId, imageData, format, frameInfo, imageFormat.getValue());

        Logger.debug("MaterialRender", "render result: " + ret);
        // Only zero counts as success; every other native code becomes RENDER_UNKNOWN, so the
        // remaining statuses never come from here.
        return ret == 0 ? RenderStatus.RENDER_SUCCESS : RenderStatus.RENDER_UNKNOWN;
    }

    public int initGLResource() {
        return SenseArJni.initGLResource();
    }

    public void releaseGLResource() {
        SenseArJni.releaseGLResource();
        // Both references are cleared with the GL resources, so the next render skips action info
        // and part updates until a material is loaded again.
        loadedMaterial = null;
        currentMaterial = null;
    }

    /**
     * 素材加载完成回调
     */
    public interface MaterialCallback {
        void onLoaded(SenseArMaterial material);
    }
}
