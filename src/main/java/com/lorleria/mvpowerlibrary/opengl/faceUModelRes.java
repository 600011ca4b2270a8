package com.lorleria.mvpowerlibrary.opengl;

/**
 * One animated sticker model of a sticker package's index.json (read with Gson): its frame files,
 * timing, the face points it follows and where it sits.
 */
public class faceUModelRes {

    private String baseName;
    private int frames;
    private int frameDuration;
    private int[] alignmentList;
    private int actionType;
    private int layoutGravity;
    private int loopingMode;
    private boolean hiddenWhenFinished;
    private Point ptKeyPoint = new Point();
    private Point ptOffset = new Point();
    private float scale;

    public String getBaseName() {
        return baseName;
    }

    public int getFrames() {
        return frames;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public int[] getAlignmentList() {
        return alignmentList;
    }

    public int getActionType() {
        return actionType;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public int getLoopingMode() {
        return loopingMode;
    }

    public boolean isHiddenWhenFinished() {
        return hiddenWhenFinished;
    }

    public Point getPtKeyPoint() {
        return ptKeyPoint;
    }

    public Point getPtOffset() {
        return ptOffset;
    }

    public float getScale() {
        return scale;
    }
}
