package com.lorleria.mvpowerlibrary.common;

/**
 * The recording quality chosen in the settings: the flag set means low quality.
 */
public class CamParaUtil {

    private static final CamParaUtil sInstance = new CamParaUtil();

    private boolean bflag;

    public static CamParaUtil getInstance() {
        return sInstance;
    }

    public boolean getbflag() {
        return bflag;
    }

    public void setbfalg(boolean flag) {
        this.bflag = flag;
    }
}
