/*
 * Holds one process-wide instance that owns an MContext engine context, and maps the resolution
 * codes to pixel sizes. Callers get the instance with GetInstance, call Init to create and
 * initialise the context, read it with GetVEEngine, and call DestroyInstance to uninitialise the
 * context and drop the instance. Creation and teardown report status as ints, where 1 means
 * success.
 */
package com.lorleria.mvpowerlibrary.media;

import evmetia.veenginev4.session.MContext;

public class AMVEEnigne {
    /**
     * Created lazily by GetInstance and cleared by DestroyInstance, so the next GetInstance builds
     * a fresh object.
     */
    private static AMVEEnigne s_AppContext = null;
    /**
     * Null until CreateAMVEEngine succeeds, and null again after a DestroyAMVEEngine whose unInit
     * does not throw.
     */
    private MContext m_veContext = null;

    /**
     * Resolution codes read by GetWidth and GetHeight; VIDEOORI has no fixed size, so both methods
     * return -1 for it.
     */
    public static final int VIDEOORI=1;// 原始分辨率
    public static final int VIDEO180P=2;// 320x180
    public static final int VIDEO480x270=3;// 480*270
    public static final int VIDEO360P=4;// 640*360
    public static final int VIDEO960x540=5;// 960*540
    public static final int VIDEO720P=6;// 1280X720
    public static final int VIDEO1080P=7;// 1920X1080
    public static final int VIDEO960x720=8;

    /**
     * Looks up the pixel width for a code, for example VIDEO360P gives 640; VIDEOORI and any
     * unknown code fall through to -1, which callers must treat as no fixed width.
     */
    public static int GetWidth(int type){
        int width=-1;
        switch (type){
            case VIDEO1080P:
                width=1920;
                break;
            case VIDEO720P:
                width=1280;
                break;
            case VIDEO960x540:
                width=960;
                break;
            case VIDEO960x720:
                width=960;
                break;
            case VIDEO360P:
                width=640;
                break;
            case VIDEO480x270:
                width=480;
                break;
            case VIDEO180P:
                width=320;
                break;
        }
        return width;
    }

    /**
     * Height counterpart of GetWidth: VIDEO960x540 gives 540 and VIDEO960x720 gives 720, although
     * both give width 960.
     */
    public static int GetHeight(int type){
        int height=-1;
        switch (type){
            case VIDEO1080P:
                height=1080;
                break;
            case VIDEO720P:
                height=720;
                break;
            case VIDEO960x540:
                height=540;
                break;
            case VIDEO960x720:
                height=720;
                break;
            case VIDEO360P:
                height=360;
                break;
            case VIDEO480x270:
                height=270;
                break;
            case VIDEO180P:
                height=180;
                break;
        }
        return height;
    }


    /**
     * Private, so instances come only from GetInstance.
     */
    private AMVEEnigne(){

    }

    public static AMVEEnigne GetInstance(){

        if(s_AppContext==null){
            s_AppContext = new AMVEEnigne();
        }
        return s_AppContext;

    }

    /**
     * Uninitialises the context of any existing instance and then clears the instance; returns 1
     * whether or not an instance existed.
     */
    public static int DestroyInstance(){

        int iRes = 1;

        if(s_AppContext != null){
            s_AppContext.UnInit();
            s_AppContext = null;
        }

        return iRes;

    }

    public MContext GetVEEngine(){
        return m_veContext;
    }

    /**
     * On any result other than 1 the partly created context is torn down, so a failed Init leaves
     * GetVEEngine returning null.
     */
    public int Init(){

        int iRes = 1;

        iRes = CreateAMVEEngine();

        if(1 != iRes){
            DestroyAMVEEngine();
        }

        return iRes;
    }

    protected void UnInit(){
        DestroyAMVEEngine();
    }

    protected int CreateAMVEEngine(){

        int iRes = 1;

        // The do/while(false) lets each failure break out to the single return.
        do{
            // A context already exists, so a second Init keeps it and returns 1.
            if(null != m_veContext){
                break;
            }

            try {
                iRes = 1;
                m_veContext = new MContext();
                if(null == m_veContext){
                    iRes = 4;
                    break;
                }

                // An exception from init or setLogFlag is caught below and gives 2, which makes
                // Init destroy the context.
                m_veContext.init(null, "/data/data/com.lorleria.wulisay/temp/");
                m_veContext.setLogFlag(1);

            } catch (Exception e) {
                e.printStackTrace();
                iRes = 2;
                break;
            }

        }while(false);

        return iRes;
    }

    /**
     * If unInit throws, the exception is only printed and m_veContext stays set, because the null
     * assignment is skipped.
     */
    protected void DestroyAMVEEngine(){

        if(null != m_veContext){

            try {

                m_veContext.unInit();
                m_veContext = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
