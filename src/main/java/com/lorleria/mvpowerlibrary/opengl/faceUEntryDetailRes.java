package com.lorleria.mvpowerlibrary.opengl;

/**
 * A sticker package's index.json (read with Gson): the models it draws.
 */
public class faceUEntryDetailRes {

    private faceUModelRes[] items;
    /** Read with the theme's models; the recorder passes it on as isHaveMoney. */
    public int isHaveMoney;

    public faceUModelRes[] getItems() {
        return items;
    }
}
