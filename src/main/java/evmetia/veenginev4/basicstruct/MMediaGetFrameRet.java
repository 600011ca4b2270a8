package evmetia.veenginev4.basicstruct;

import evmetia.veenginev4.mediasrc.MMediaSrc;

import java.nio.ByteBuffer;

/**
 * A camera frame handed to the engine on request: the pixels, their size, rotation and colour
 * space, the faces found in it, and mRet (1 when a frame is given).
 */
public class MMediaGetFrameRet {

    public ByteBuffer mFrameData;
    public int mFrameW;
    public int mFrameH;
    public MMediaSrc.MEDIA_ROTATE_MODE mFrameRotateMode;
    public int mFrameCSType;
    public int[] mFaceFeatures;
    public int mFacesCount;
    public int mRet;
}
