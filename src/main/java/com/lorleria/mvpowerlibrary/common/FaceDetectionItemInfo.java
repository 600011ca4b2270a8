/*
 * Mutable holder pairing a current time with a length, both longs with no shown units. The time
 * accessor pair is named getCurrentTime and setLcurrentTime.
 */
package com.lorleria.mvpowerlibrary.common;

public class FaceDetectionItemInfo {
    private long lcurrentTime;
    private long llength;
    public long getCurrentTime() {
        return lcurrentTime;
    }

    public void setLcurrentTime(long lcurrentTime) {
        this.lcurrentTime = lcurrentTime;
    }


    public long getLlength() {
        return llength;
    }

    public void setLlength(long llength) {
        this.llength = llength;
    }
}
