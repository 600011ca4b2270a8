package com.lorleria.mvpowerlibrary.opengl;

/**
 * A point on the preview in whole pixels (a touch for focus, a sticker's key point or offset).
 */
public class Point {

    public int x;
    public int y;

    public void setX(float x) {
        this.x = (int) x;
    }

    public void setY(float y) {
        this.y = (int) y;
    }
}
