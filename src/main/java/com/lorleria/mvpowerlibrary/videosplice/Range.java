package com.lorleria.mvpowerlibrary.videosplice;

import java.io.Serializable;

/**
 * A span of a video in milliseconds: its start (location) and its length.
 */
public class Range implements Serializable {

    public int location;
    public int length;

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /** The end of the span: location + length. */
    public int getMaxRange() {
        return location + length;
    }
}
